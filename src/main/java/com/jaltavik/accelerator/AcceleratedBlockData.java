/*
 * Maps single block positions to tick multipliers for one level and saves that map with the level.
 * Only values above 1 are ever stored, by setMultiplier and by load alike, so a missing position
 * means multiplier 1. Changes through setMultiplier or remove mark the data dirty so the level
 * saves it. syncToClient and syncToAll send a copy of the whole map to players.
 */
package com.jaltavik.accelerator;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

public class AcceleratedBlockData extends SavedData {

    private static final String DATA_NAME = "accelerator_block_data";

    private static final Factory<AcceleratedBlockData> FACTORY =
            new Factory<>(AcceleratedBlockData::new, AcceleratedBlockData::load);

    private final Map<BlockPos, Integer> multipliers = new HashMap<>();

    public static AcceleratedBlockData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public void syncToClient(ServerPlayer player) {
        PacketDistributor.sendToPlayer(
                player,
                new SyncAcceleratedBlockDataPacket(getAllMultipliers())
        );
    }

    public void syncToAll(ServerLevel level) {
        for (ServerPlayer p : level.players()) {
            syncToClient(p);
        }
    }

    public void setMultiplier(BlockPos pos, int multiplier) {
        // Keys are made immutable so that a mutable position the caller changes later cannot alter
        // a stored key.
        BlockPos immutablePos = pos.immutable();
        // A multiplier of 1 or less removes the entry instead of storing it.
        if (multiplier <= 1) {
            multipliers.remove(immutablePos);
        } else {
            multipliers.put(immutablePos, multiplier);
        }
        setDirty();
    }

    public int getMultiplier(BlockPos pos) {
        // Any position with the same coordinates finds the entry, because positions compare by x,
        // y and z.
        return multipliers.getOrDefault(pos, 1);
    }

    public boolean isAccelerated(BlockPos pos) {
        // True exactly when the stored multiplier is above 1, since nothing of 1 or less is kept.
        return multipliers.containsKey(pos);
    }

    public void remove(BlockPos pos) {
        // Marks the data dirty only when an entry was actually removed.
        if (multipliers.remove(pos.immutable()) != null) {
            setDirty();
        }
    }

    public Map<BlockPos, Integer> getAllMultipliers() {
        // Returns a copy, so neither callers nor the packet can change the stored map.
        return new HashMap<>(multipliers);
    }

    public Map<BlockPos, Integer> copyMultiplierMap() {
        return new HashMap<>(multipliers);
    }

    public int size() {
        return multipliers.size();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();

        for (Map.Entry<BlockPos, Integer> entry : multipliers.entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            BlockPos pos = entry.getKey();

            blockTag.putInt("x", pos.getX());
            blockTag.putInt("y", pos.getY());
            blockTag.putInt("z", pos.getZ());
            blockTag.putInt("multiplier", entry.getValue());

            list.add(blockTag);
        }

        tag.put("accelerated_blocks", list);
        return tag;
    }

    public static AcceleratedBlockData load(CompoundTag tag, HolderLookup.Provider registries) {
        AcceleratedBlockData data = new AcceleratedBlockData();

        ListTag list = tag.getList("accelerated_blocks", Tag.TAG_COMPOUND);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag blockTag = list.getCompound(i);

            BlockPos pos = new BlockPos(
                    blockTag.getInt("x"),
                    blockTag.getInt("y"),
                    blockTag.getInt("z")
            );

            int multiplier = blockTag.getInt("multiplier");
            // On load, entries of 1 or less are dropped, including those whose missing multiplier
            // key reads as 0.
            if (multiplier > 1) {
                data.multipliers.put(pos.immutable(), multiplier);
            }
        }

        return data;
    }
}
