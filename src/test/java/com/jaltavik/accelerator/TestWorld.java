package com.jaltavik.accelerator;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.registries.DeferredItem;
import standin.Example.Crop;
import standin.Game;

/** The mod loads once per test JVM (surefire forks one per test class); each test gets a new world. */
final class TestWorld {
    private static Game game;

    private TestWorld() {
    }

    static Game start(Dist dist, Path gameDir) throws ReflectiveOperationException {
        if (game == null) {
            game = new Game(gameDir, dist, Accelerator.class);
        } else {
            game.newWorld();
        }
        return game;
    }

    static Game start() throws ReflectiveOperationException {
        return start(Dist.CLIENT, Path.of("target/test-game"));
    }

    /** Puts the wand into both hands with these settings (key, value pairs; booleans as 0/1). */
    static void hold(DeferredItem<Item> wand, Object... settings) {
        ItemStack stack = new ItemStack(wand.get());
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < settings.length; i += 2) {
            tag.putInt((String) settings[i], (Integer) settings[i + 1]);
        }
        StackDataUtil.setTag(stack, tag);
        game.give(stack);
    }

    static CompoundTag serverTag() {
        return StackDataUtil.getTag(game.serverPlayer.getMainHandItem());
    }

    static CompoundTag clientTag() {
        return StackDataUtil.getTag(game.localPlayer.getMainHandItem());
    }

    /** Sneak + use on corner 1, use on corner 2. */
    static void select(BlockPos pos1, BlockPos pos2) {
        game.sneak(true);
        game.useOn(pos1);
        game.sneak(false);
        game.useOn(pos2);
    }

    /** Places a crop at pos, accelerates it with the wand (highlight on) and ticks once: the crop's random ticks. */
    static int cropTicksUnderWand(BlockPos pos, int multiplier) {
        Crop crop = new Crop();
        game.setBlock(pos, crop.defaultBlockState());
        hold(Accelerator.ACCELERATOR_WAND, "Multiplier", multiplier, "HighlightAcceleratedBlocks", 1);
        game.useOn(pos);
        game.tick();
        return crop.randomTicks;
    }

    static String lastChat() {
        var chat = game.serverPlayer.chatLines();
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    /** A block whose block entity keeps the position of each tick. */
    static final class Machine extends Block implements EntityBlock {
        static final BlockEntityType<BlockEntity> TYPE = new BlockEntityType<>((pos, state) -> new BlockEntity(Machine.TYPE, pos, state));
        final List<BlockPos> tickedAt = new ArrayList<>();

        Machine() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return TYPE.create(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
            return type == TYPE ? (l, pos, s, blockEntity) -> tickedAt.add(pos) : null;
        }
    }
}
