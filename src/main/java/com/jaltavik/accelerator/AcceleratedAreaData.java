/*
 * Keeps a per-level list of box-shaped accelerated areas and saves it with the level under a fixed
 * name. Each area has an id and a tick multiplier. Callers get the instance through get and change
 * it with addArea or removeAreaById; both mark it dirty so the level saves it. syncToClient and
 * syncToAll push the full list to players. Ids come from a counter that only grows, and load
 * raises that counter past every stored id, so new areas never reuse an id read from disk.
 */
package com.jaltavik.accelerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

public class AcceleratedAreaData extends SavedData {

    private static final String DATA_NAME = "accelerator_area_data";

    /**
     * Creates an empty instance when the level has no saved data, or rebuilds one through load
     * when it does.
     */
    private static final Factory<AcceleratedAreaData> FACTORY =
            new Factory<>(AcceleratedAreaData::new, AcceleratedAreaData::load);

    private final List<AreaEntry> areas = new ArrayList<>();
    private int nextId = 1;

    public static AcceleratedAreaData get(ServerLevel level) {
        // Returns the same instance for a level on later calls, so changes made through it are
        // kept and saved.
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public AreaEntry addArea(BlockPos pos1, BlockPos pos2, int multiplier) {
        // Corners may arrive in any order, so each axis is sorted to make minPos the low corner
        // and maxPos the high one; contains and getBlockCount rely on this. For pos1 (5, 70, -3)
        // and pos2 (2, 64, 10) this gives min (2, 64, -3) and max (5, 70, 10).
        BlockPos min = new BlockPos(
                Math.min(pos1.getX(), pos2.getX()),
                Math.min(pos1.getY(), pos2.getY()),
                Math.min(pos1.getZ(), pos2.getZ())
        );

        BlockPos max = new BlockPos(
                Math.max(pos1.getX(), pos2.getX()),
                Math.max(pos1.getY(), pos2.getY()),
                Math.max(pos1.getZ(), pos2.getZ())
        );

        // Multipliers below 1 are raised to 1, so 0 or -4 is stored as 1.
        AreaEntry entry = new AreaEntry(nextId++, min, max, Math.max(1, multiplier));
        areas.add(entry);
        setDirty();
        return entry;
    }

    public void syncToClient(ServerPlayer player) {
        // Sends a snapshot of every area in one packet, so the client always receives the whole
        // list rather than the changes.
        List<SyncAcceleratedAreaDataPacket.AreaView> list = new ArrayList<>();

        for (AreaEntry entry : areas) {
            list.add(new SyncAcceleratedAreaDataPacket.AreaView(
                    entry.id,
                    entry.minPos,
                    entry.maxPos,
                    entry.multiplier
            ));
        }

        PacketDistributor.sendToPlayer(
                player,
                new SyncAcceleratedAreaDataPacket(list)
        );
    }

    public void syncToAll(ServerLevel level) {
        // Only players in this level receive the data.
        for (ServerPlayer player : level.players()) {
            syncToClient(player);
        }
    }

    public AreaEntry findAreaContaining(BlockPos pos) {
        // Checks areas in insertion order and returns the first that holds the point, so with
        // overlapping areas the oldest one wins; returns null when none does.
        for (AreaEntry entry : areas) {
            if (entry.contains(pos)) {
                return entry;
            }
        }
        return null;
    }

    public boolean removeAreaById(int id) {
        // The iterator removes the entry without breaking the loop, and since ids are unique the
        // method stops at the first match.
        Iterator<AreaEntry> it = areas.iterator();

        while (it.hasNext()) {
            AreaEntry entry = it.next();
            if (entry.id == id) {
                it.remove();
                setDirty();
                return true;
            }
        }

        return false;
    }

    public AreaEntry getAreaById(int id) {
        for (AreaEntry entry : areas) {
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    public List<AreaEntry> getAreas() {
        // Only the list is copied; the entries are shared, so assigning an entry's multiplier
        // changes the stored area.
        return new ArrayList<>(areas);
    }

    public int size() {
        return areas.size();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("next_id", nextId);

        ListTag list = new ListTag();

        for (AreaEntry entry : areas) {
            CompoundTag areaTag = new CompoundTag();
            areaTag.putInt("id", entry.id);

            areaTag.putInt("minX", entry.minPos.getX());
            areaTag.putInt("minY", entry.minPos.getY());
            areaTag.putInt("minZ", entry.minPos.getZ());

            areaTag.putInt("maxX", entry.maxPos.getX());
            areaTag.putInt("maxY", entry.maxPos.getY());
            areaTag.putInt("maxZ", entry.maxPos.getZ());

            areaTag.putInt("multiplier", entry.multiplier);

            list.add(areaTag);
        }

        tag.put("areas", list);
        return tag;
    }

    public static AcceleratedAreaData load(CompoundTag tag, HolderLookup.Provider registries) {
        AcceleratedAreaData data = new AcceleratedAreaData();
        // A missing next_id reads as 0 and becomes 1.
        data.nextId = Math.max(1, tag.getInt("next_id"));

        // A list whose elements are not compounds reads as empty.
        ListTag list = tag.getList("areas", Tag.TAG_COMPOUND);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag areaTag = list.getCompound(i);

            int id = areaTag.getInt("id");

            BlockPos min = new BlockPos(
                    areaTag.getInt("minX"),
                    areaTag.getInt("minY"),
                    areaTag.getInt("minZ")
            );

            BlockPos max = new BlockPos(
                    areaTag.getInt("maxX"),
                    areaTag.getInt("maxY"),
                    areaTag.getInt("maxZ")
            );

            int multiplier = areaTag.getInt("multiplier");
            // Values of 1 or below, including a missing key read as 0, become 1.
            if (multiplier <= 1) multiplier = 1;

            data.areas.add(new AreaEntry(id, min, max, multiplier));
            // Keeps the counter above every loaded id: with stored ids 3 and 7 and next_id 4, the
            // counter ends at 8.
            if (id >= data.nextId) {
                data.nextId = id + 1;
            }
        }

        return data;
    }

    public static class AreaEntry {
        public final int id;
        public final BlockPos minPos;
        public final BlockPos maxPos;
        public int multiplier;

        public AreaEntry(int id, BlockPos minPos, BlockPos maxPos, int multiplier) {
            this.id = id;
            this.minPos = minPos;
            this.maxPos = maxPos;
            this.multiplier = multiplier;
        }

        public boolean contains(BlockPos pos) {
            // Bounds are inclusive at both ends, so a point on maxPos counts as inside.
            return pos.getX() >= minPos.getX() && pos.getX() <= maxPos.getX()
                    && pos.getY() >= minPos.getY() && pos.getY() <= maxPos.getY()
                    && pos.getZ() >= minPos.getZ() && pos.getZ() <= maxPos.getZ();
        }

        public int getBlockCount() {
            // The +1 counts both edge blocks: min x 2 and max x 5 give 4 blocks wide, and the
            // earlier example box holds 4 × 7 × 14 = 392 blocks.
            int sizeX = maxPos.getX() - minPos.getX() + 1;
            int sizeY = maxPos.getY() - minPos.getY() + 1;
            int sizeZ = maxPos.getZ() - minPos.getZ() + 1;
            return sizeX * sizeY * sizeZ;
        }
    }
}
