package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/** Stand-in for the game's CreativeModeTab; the mod only fills tabs through Output. */
public class CreativeModeTab {
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
