/*
 * A client-to-server request to raise or lower the multiplier of one accelerated block or one
 * accelerated area by one step. The codec writes a flag, then either the area id or the block
 * position, then the direction, and it reads them back in the same order. The server handler
 * checks that the sender holds the matching wand. It also checks that the target is loaded, within
 * reach and already above 1. It then moves the multiplier one step along a fixed list and syncs
 * the changed data to all players.
 */
package com.jaltavik.accelerator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AdjustAccelerationPacket(
        boolean isArea,
        int areaId,
        BlockPos pos,
        int direction // +1 or -1
) implements CustomPacketPayload {

    public static final Type<AdjustAccelerationPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("accelerator", "adjust_acceleration"));

    /**
     * The field not written for the chosen kind decodes as 0 or BlockPos.ZERO, the same defaults
     * the factory methods use.
     */
    public static final StreamCodec<FriendlyByteBuf, AdjustAccelerationPacket> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> {
                buf.writeBoolean(payload.isArea);
                if (payload.isArea) {
                    buf.writeInt(payload.areaId);
                } else {
                    buf.writeBlockPos(payload.pos);
                }
                buf.writeInt(payload.direction);
            }, buf -> {
                boolean isArea = buf.readBoolean();
                int areaId = 0;
                BlockPos pos = BlockPos.ZERO;
                if (isArea) {
                    areaId = buf.readInt();
                } else {
                    pos = buf.readBlockPos();
                }
                return new AdjustAccelerationPacket(isArea, areaId, pos, buf.readInt());
            });

    public static AdjustAccelerationPacket forBlock(BlockPos pos, int direction) {
        return new AdjustAccelerationPacket(false, 0, pos, direction);
    }

    public static AdjustAccelerationPacket forArea(int areaId, int direction) {
        return new AdjustAccelerationPacket(true, areaId, BlockPos.ZERO, direction);
    }

    @Override
    public Type<AdjustAccelerationPacket> type() {
        return TYPE;
    }

    public static void handle(AdjustAccelerationPacket msg, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // Only the sign of direction is used, so any positive value steps up once and zero does
        // nothing.
        int dir = Integer.compare(msg.direction(), 0);
        if (dir == 0) return;

        if (msg.isArea()) {
            if (player.getMainHandItem().getItem() != Accelerator.AREA_ACCELERATOR_WAND.get()) return;
            AcceleratedAreaData areaData = AcceleratedAreaData.get(serverLevel);
            AcceleratedAreaData.AreaEntry entry = areaData.getAreaById(msg.areaId());
            if (entry == null || entry.multiplier <= 1) return;
            // As for a block, the area must be loaded and within interaction reach plus 1.0,
            // measured at its block nearest to the player's eyes.
            Vec3 eye = player.getEyePosition();
            // Each eye coordinate is clamped into the box's range. For example, eye x 10.5 with an
            // area spanning x 0 to 5 gives 5.
            BlockPos nearest = new BlockPos(
                    Mth.clamp(Mth.floor(eye.x), entry.minPos.getX(), entry.maxPos.getX()),
                    Mth.clamp(Mth.floor(eye.y), entry.minPos.getY(), entry.maxPos.getY()),
                    Mth.clamp(Mth.floor(eye.z), entry.minPos.getZ(), entry.maxPos.getZ()));
            if (!serverLevel.isLoaded(nearest) || !player.canInteractWithBlock(nearest, 1.0)) return;

            int next = stepMultiplier(entry.multiplier, dir);
            // If the step lands on the same value, as when stepping up from the last step, nothing
            // is saved or synced.
            if (next == entry.multiplier) return;
            entry.multiplier = next;
            // The entry is changed in place, so the saved data is marked dirty here by hand.
            areaData.setDirty();
            areaData.syncToAll(serverLevel);
            return;
        }

        if (player.getMainHandItem().getItem() != Accelerator.ACCELERATOR_WAND.get()) return;
        if (!serverLevel.isLoaded(msg.pos()) || !player.canInteractWithBlock(msg.pos(), 1.0)) return;
        AcceleratedBlockData blockData = AcceleratedBlockData.get(serverLevel);
        int current = blockData.getMultiplier(msg.pos());
        // Values of 1 or less are rejected, so scrolling can only change blocks that are already
        // accelerated.
        if (current <= 1) return;

        int next = stepMultiplier(current, dir);
        if (next == current) return;
        blockData.setMultiplier(msg.pos(), next);
        blockData.syncToAll(serverLevel);
    }

    /**
     * This finds the first step not below the clamped current value, then moves one index in the
     * given direction, bounded to the array. For example, 8 is at index 2, so up gives 16 and down
     * gives 4. A value of 3 rounds to index 1, which is 4, so down gives 2. The list starts at 2,
     * so stepping down never reaches 1.
     */
    private static int stepMultiplier(int current, int direction) {
        int value = clampMultiplier(current);
        int[] steps = {2, 4, 8, 16, 32, 64, 128, 256, 512, Accelerator.MAX_MULTIPLIER};
        int baseIndex = steps.length - 1;
        for (int i = 0; i < steps.length; i++) {
            if (value <= steps[i]) {
                baseIndex = i;
                break;
            }
        }
        int nextIndex = Math.max(0, Math.min(steps.length - 1, baseIndex + direction));
        return steps[nextIndex];
    }

    private static int clampMultiplier(int value) {
        if (value < 1) return 1;
        return Math.min(value, Accelerator.MAX_MULTIPLIER);
    }

}
