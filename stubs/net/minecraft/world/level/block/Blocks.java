package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in for the game's Blocks: air, what a level holds where nothing was placed. */
public final class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().air());

    private Blocks() {
    }
}
