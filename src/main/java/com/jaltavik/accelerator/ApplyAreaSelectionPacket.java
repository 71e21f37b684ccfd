/*
 * An empty client-to-server signal that turns the two corners stored on the held area wand into a
 * new accelerated area. The codec writes nothing and always decodes to the single shared instance.
 * On receipt, the server checks the wand, that both corners are set, and that the box fits the
 * size limits. It then adds the area with the wand's multiplier, syncs it to all players and
 * reports the stored area back to the sender.
 */
package com.jaltavik.accelerator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ApplyAreaSelectionPacket implements CustomPacketPayload {

    public static final ApplyAreaSelectionPacket INSTANCE = new ApplyAreaSelectionPacket();

    public static final Type<ApplyAreaSelectionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("accelerator", "apply_area_selection"));

    public static final StreamCodec<FriendlyByteBuf, ApplyAreaSelectionPacket> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> {}, buf -> INSTANCE);

    private ApplyAreaSelectionPacket() {}

    @Override
    public Type<ApplyAreaSelectionPacket> type() {
        return TYPE;
    }

    /**
     * These are inclusive block counts per axis, so the largest allowed box is 9 by 3 by 9, which
     * is 243 blocks.
     */
    private static final int MAX_SIZE_X = 9;
    private static final int MAX_SIZE_Y = 3;
    private static final int MAX_SIZE_Z = 9;

    public static void handle(ApplyAreaSelectionPacket msg, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        if (player.getMainHandItem().getItem() != Accelerator.AREA_ACCELERATOR_WAND.get()) return;

        CompoundTag tag = StackDataUtil.getTag(player.getMainHandItem());
        // Both flags are required because the coordinate fields alone cannot tell an unset corner
        // from one at 0.
        if (!tag.getBoolean("HasPos1") || !tag.getBoolean("HasPos2")) {
            player.sendSystemMessage(Component.translatable("message.accelerator.area.selection_incomplete"));
            return;
        }

        // A missing Multiplier reads as 0 and becomes 1.
        int multiplier = clampMultiplier(tag.getInt("Multiplier"));
        BlockPos pos1 = new BlockPos(
                tag.getInt("Pos1X"),
                tag.getInt("Pos1Y"),
                tag.getInt("Pos1Z")
        );
        BlockPos pos2 = new BlockPos(
                tag.getInt("Pos2X"),
                tag.getInt("Pos2Y"),
                tag.getInt("Pos2Z")
        );

        // The sizes count both corners, so X from 2 to 10 is 9 blocks, just within the limit.
        int sizeX = Math.abs(pos1.getX() - pos2.getX()) + 1;
        int sizeY = Math.abs(pos1.getY() - pos2.getY()) + 1;
        int sizeZ = Math.abs(pos1.getZ() - pos2.getZ()) + 1;
        if (sizeX > MAX_SIZE_X || sizeY > MAX_SIZE_Y || sizeZ > MAX_SIZE_Z) {
            player.sendSystemMessage(Component.translatable(
                    "message.accelerator.area.too_large",
                    MAX_SIZE_X, MAX_SIZE_Y, MAX_SIZE_Z,
                    sizeX, sizeY, sizeZ
            ));
            return;
        }

        AcceleratedAreaData data = AcceleratedAreaData.get(serverLevel);
        // The reply is built from the returned entry, so it shows that entry's id, multiplier,
        // bounds and block count rather than the raw corners.
        AcceleratedAreaData.AreaEntry entry = data.addArea(pos1, pos2, multiplier);
        data.syncToAll(serverLevel);
        player.sendSystemMessage(Component.translatable(
                "message.accelerator.area.applied",
                entry.id,
                entry.multiplier,
                entry.minPos.toShortString(),
                entry.maxPos.toShortString(),
                entry.getBlockCount()
        ));
    }

    private static int clampMultiplier(int value) {
        return value < 1 ? 1 : Math.min(value, Accelerator.MAX_MULTIPLIER);
    }

}
