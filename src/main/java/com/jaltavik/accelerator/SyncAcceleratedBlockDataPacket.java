/*
 * Carries a map from block position to an integer value to the client-side acceleration cache.
 * Encoding writes the entry count, then each position followed by its value. Decoding reads the
 * pairs back into a new HashMap, so the sender's iteration order is not kept. handle passes the
 * decoded map to ClientAccelerationCache.replaceAll.
 */
package com.jaltavik.accelerator;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncAcceleratedBlockDataPacket(Map<BlockPos, Integer> acceleratedBlocks) implements CustomPacketPayload {
    public static final Type<SyncAcceleratedBlockDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("accelerator", "sync_accelerated_block_data")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncAcceleratedBlockDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The size is written first so the decoder knows how many position/value pairs to
                // read; an empty map sends only a zero.
                buf.writeInt(p.acceleratedBlocks.size());
                for (Map.Entry<BlockPos, Integer> entry : p.acceleratedBlocks.entrySet()) {
                    buf.writeBlockPos(entry.getKey());
                    buf.writeInt(entry.getValue());
                }
            },
            buf -> {
                int size = buf.readInt();
                Map<BlockPos, Integer> blocks = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Arguments are evaluated left to right, so each position is read before its
                    // value, matching the encoder. If a position appeared twice in the stream,
                    // only its last value would be kept.
                    blocks.put(buf.readBlockPos(), buf.readInt());
                }
                return new SyncAcceleratedBlockDataPacket(blocks);
            }
    );

    @Override public Type<SyncAcceleratedBlockDataPacket> type() { return TYPE; }

    public static void handle(SyncAcceleratedBlockDataPacket msg, IPayloadContext context) {
        ClientAccelerationCache.replaceAll(msg.acceleratedBlocks());
    }
}
