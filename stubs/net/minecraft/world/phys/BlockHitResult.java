package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in for the game's BlockHitResult: the crosshair is on a block. */
public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(BlockPos blockPos) {
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
