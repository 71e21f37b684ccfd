package standin;

import java.nio.file.Path;
import java.util.List;

import com.jaltavik.accelerator.Accelerator;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;

/**
 * The example, the game's part only: loads Accelerator in the stand-in game (game folder run/), takes
 * the accelerator wand from the Tools &amp; Utilities tab, sets it to x8 on its screen, uses it on a crop
 * and ticks the level once.
 */
public final class Example {
    /** A crop that counts the random ticks it gets. */
    public static final class Crop extends Block {
        public int randomTicks;

        public Crop() {
            super(BlockBehaviour.Properties.of().randomTicks());
        }

        @Override
        protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            randomTicks++;
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Game game = new Game(Path.of("run"), Dist.CLIENT, Accelerator.class);
        List<ItemStack> tools = game.tab(CreativeModeTabs.TOOLS_AND_UTILITIES);
        System.out.println("Tools & Utilities: " + tools.stream().map(Example::name).toList());
        ItemStack wand = tools.stream().filter(s -> name(s).equals("Accelerator Wand")).findFirst().orElseThrow();
        game.give(wand);

        game.useInAir();
        for (int i = 0; i < 3; i++) {
            game.press("+");
        }
        game.press("Close");

        Crop crop = new Crop();
        BlockPos pos = new BlockPos(2, 64, 0);
        game.setBlock(pos, crop.defaultBlockState());
        game.useOn(pos);
        game.tick();
        System.out.println("The crop at " + pos.toShortString() + " got " + crop.randomTicks + " extra random ticks in one level tick");
    }

    private static String name(ItemStack stack) {
        return Component.translatable(stack.getItem().getDescriptionId()).getString();
    }
}
