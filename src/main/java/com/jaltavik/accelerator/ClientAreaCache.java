/*
 * Static client-side list of accelerated areas. replaceAll rebuilds it from a sync packet's area
 * records, and it is read as a copy or by id.
 */
package com.jaltavik.accelerator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class ClientAreaCache {

    public static class AreaView {
        public final int id;
        public final BlockPos minPos;
        public final BlockPos maxPos;
        public final int multiplier;

        public AreaView(int id, BlockPos minPos, BlockPos maxPos, int multiplier) {
            this.id = id;
            this.minPos = minPos;
            this.maxPos = maxPos;
            this.multiplier = multiplier;
        }

        /**
         * Both corners are inclusive, and this assumes minPos is no greater than maxPos on every
         * axis.
         */
        public boolean contains(BlockPos pos) {
            return pos.getX() >= minPos.getX()
                    && pos.getX() <= maxPos.getX()
                    && pos.getY() >= minPos.getY()
                    && pos.getY() <= maxPos.getY()
                    && pos.getZ() >= minPos.getZ()
                    && pos.getZ() <= maxPos.getZ();
        }
    }

    private static final List<AreaView> AREAS = new ArrayList<>();

    public static void replaceAll(List<SyncAcceleratedAreaDataPacket.AreaView> newAreas) {
        // The list is cleared first, so an empty input leaves no areas.
        AREAS.clear();
        for (SyncAcceleratedAreaDataPacket.AreaView area : newAreas) {
            AREAS.add(new AreaView(area.id(), area.minPos(), area.maxPos(), area.multiplier()));
        }
    }

    public static List<AreaView> getAll() {
        // Returns a new list, so callers can iterate while the cache is replaced; the AreaView
        // objects themselves are shared.
        return new ArrayList<>(AREAS);
    }

    public static void clear() {
        AREAS.clear();
    }

    /**
     * Linear scan that returns the first match, or null when no area has that id.
     */
    public static AreaView getAreaById(int id) {
        for (AreaView area : AREAS) {
            if (area.id == id) {
                return area;
            }
        }
        return null;
    }
}
