/*
 * A server-side level tick hook that gives accelerated positions extra random ticks and extra
 * block-entity ticks on top of the normal one. On each tick it builds a map from packed position
 * to the largest multiplier among all areas covering that position. It ticks those positions
 * first, letting a per-block multiplier above 1 take precedence. It then ticks the remaining
 * per-block entries that were not already handled. A multiplier m yields m - 1 extra ticks, capped
 * by the configured per-position limit.
 */
package com.jaltavik.accelerator;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class AcceleratorTickHandler {

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        tickAcceleratedPositions(serverLevel);
    }

    private static void tickAcceleratedPositions(ServerLevel serverLevel) {
        AcceleratedBlockData blockData = AcceleratedBlockData.get(serverLevel);
        AcceleratedAreaData areaData = AcceleratedAreaData.get(serverLevel);
        Map<BlockPos, Integer> singleMap = blockData.getAllMultipliers();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // The map is rebuilt on every tick. Where areas overlap the higher multiplier wins, so
        // areas of 4 and 16 give 16 to their shared blocks. Missing keys read as 0, so the first
        // area covering a block always stores its value.
        Long2IntOpenHashMap areaMultiplierByPos = new Long2IntOpenHashMap();
        areaMultiplierByPos.defaultReturnValue(0);
        for (AcceleratedAreaData.AreaEntry area : areaData.getAreas()) {
            int areaMultiplier = clampMultiplier(area.multiplier);
            if (areaMultiplier <= 1) {
                continue;
            }
            for (int x = area.minPos.getX(); x <= area.maxPos.getX(); x++) {
                for (int y = area.minPos.getY(); y <= area.maxPos.getY(); y++) {
                    for (int z = area.minPos.getZ(); z <= area.maxPos.getZ(); z++) {
                        long packedPos = BlockPos.asLong(x, y, z);
                        int prev = areaMultiplierByPos.get(packedPos);
                        if (areaMultiplier > prev) {
                            areaMultiplierByPos.put(packedPos, areaMultiplier);
                        }
                    }
                }
            }
        }

        // This records every position ticked in the area pass, so the per-block pass below does
        // not tick it a second time.
        LongOpenHashSet processedPositions = new LongOpenHashSet(areaMultiplierByPos.size() + singleMap.size());

        for (var entry : areaMultiplierByPos.long2IntEntrySet()) {
            long packedPos = entry.getLongKey();
            int areaMultiplier = entry.getIntValue();
            int x = BlockPos.getX(packedPos);
            int y = BlockPos.getY(packedPos);
            int z = BlockPos.getZ(packedPos);
            mutablePos.set(x, y, z);

            Integer singleMultiplier = singleMap.get(mutablePos);
            // A block multiplier above 1 replaces the area value even when it is lower. A block at
            // 2 inside an area of 64 gets 2.
            int multiplier = singleMultiplier != null && singleMultiplier > 1
                    ? clampMultiplier(singleMultiplier)
                    : areaMultiplier;
            // mutablePos is reused on every iteration, so the ticks get an immutable copy they may
            // keep, e.g. for a scheduled tick.
            tickOnePosition(serverLevel, mutablePos.immutable(), multiplier);
            processedPositions.add(packedPos);
        }

        for (var entry : singleMap.entrySet()) {
            BlockPos pos = entry.getKey();
            if (processedPositions.contains(pos.asLong())) {
                continue;
            }
            // These are per-block entries outside every area above 1. Values of 1 or less are
            // dropped by tickOnePosition.
            tickOnePosition(serverLevel, pos, clampMultiplier(entry.getValue()));
        }
    }

    private static void tickOnePosition(ServerLevel serverLevel, BlockPos pos, int multiplier) {
        // Unloaded positions are skipped before any block or block-entity lookup.
        if (multiplier <= 1 || !serverLevel.isLoaded(pos)) {
            return;
        }

        BlockState state = serverLevel.getBlockState(pos);
        if (state.isAir()) {
            return;
        }

        // A negative config value counts as 0, which disables extra ticks. For example, multiplier
        // 64 with a limit of 10 gives min(63, 10) = 10 extra ticks.
        int maxExtraTicks = Math.max(0, AcceleratorConfig.MAX_EXTRA_TICKS_PER_POSITION.get());
        int extraTicks = Math.min(multiplier - 1, maxExtraTicks);
        if (extraTicks <= 0) {
            return;
        }

        // Only states that accept random ticks get them. The block-entity ticks below run whether
        // or not this branch applies.
        if (state.isRandomlyTicking()) {
            for (int i = 0; i < extraTicks; i++) {
                state.randomTick(serverLevel, pos, serverLevel.random);
            }
        }

        tickBlockEntity(serverLevel, pos, extraTicks);
    }

    /**
     * This runs the block entity's own ticker extraTicks times. When the low four bits of i are
     * all set, that is after every 16 ticks, it rechecks the position. The same entity must still
     * be present and the block must not be air. If the state has changed, the ticker is resolved
     * again for the new state, and the loop stops if there is none.
     */
    private static void tickBlockEntity(ServerLevel serverLevel, BlockPos pos, int extraTicks) {
        BlockEntity blockEntity = serverLevel.getBlockEntity(pos);
        if (blockEntity == null || blockEntity.isRemoved()) {
            return;
        }

        BlockState state = serverLevel.getBlockState(pos);
        BlockEntityTicker<BlockEntity> ticker = resolveTicker(serverLevel, state, blockEntity);
        if (ticker == null) {
            return;
        }

        for (int i = 0; i < extraTicks; i++) {
            // This is checked on every pass because a tick can remove its own block entity.
            if (blockEntity.isRemoved()) {
                return;
            }
            ticker.tick(serverLevel, pos, state, blockEntity);

            if ((i & 0x0F) == 0x0F) {
                BlockEntity currentEntity = serverLevel.getBlockEntity(pos);
                if (currentEntity != blockEntity || currentEntity == null || currentEntity.isRemoved()) {
                    return;
                }

                BlockState currentState = serverLevel.getBlockState(pos);
                if (currentState.isAir()) {
                    return;
                }
                if (currentState != state) {
                    BlockEntityTicker<BlockEntity> nextTicker = resolveTicker(serverLevel, currentState, blockEntity);
                    if (nextTicker == null) {
                        return;
                    }
                    state = currentState;
                    ticker = nextTicker;
                }
            }
        }
    }

    /**
     * Blocks that are not EntityBlock have no ticker. The raw cast lets one ticker type serve any
     * block entity.
     */
    private static BlockEntityTicker<BlockEntity> resolveTicker(ServerLevel serverLevel, BlockState state, BlockEntity blockEntity) {
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) {
            return null;
        }
        return (BlockEntityTicker) entityBlock.getTicker(serverLevel, state, blockEntity.getType());
    }

    /**
     * Multipliers are kept within 1 to MAX_MULTIPLIER, so 0 or a negative value becomes 1.
     */
    private static int clampMultiplier(int value) {
        if (value < 1) return 1;
        return Math.min(value, Accelerator.MAX_MULTIPLIER);
    }

}
