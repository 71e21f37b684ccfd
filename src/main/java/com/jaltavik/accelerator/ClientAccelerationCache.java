/*
 * Static client-side table of accelerated block positions and their multipliers. replaceAll
 * replaces it as a whole, and it is read through point lookups or a read-only view of its keys.
 */
package com.jaltavik.accelerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class ClientAccelerationCache {

    private static final Map<BlockPos, Integer> MULTIPLIERS = new HashMap<>();

    public static void clear() {
        MULTIPLIERS.clear();
    }

    public static void replaceAll(Map<BlockPos, Integer> newData) {
        MULTIPLIERS.clear();
        for (Map.Entry<BlockPos, Integer> entry : newData.entrySet()) {
            // immutable() stops a mutable position that was passed in from changing a key after it
            // is stored.
            MULTIPLIERS.put(entry.getKey().immutable(), entry.getValue());
        }
    }

    /**
     * Returns null for a position with no entry.
     */
    public static Integer getMultiplier(BlockPos pos) {
        return MULTIPLIERS.get(pos);
    }

    public static boolean isAccelerated(BlockPos pos) {
        return MULTIPLIERS.containsKey(pos);
    }

    /**
     * This is a live view, so later clear or replaceAll calls show through it.
     */
    public static Set<BlockPos> getAllAcceleratedBlocks() {
        return Collections.unmodifiableSet(MULTIPLIERS.keySet());
    }
}
