/*
 * Carries a list of areas, each an id, two corner positions and a multiplier, to the client-side
 * area cache. The encoder writes a count and then each area through the nested AreaView codec. The
 * decoder reads the count and rebuilds that many areas in the order they were written. handle
 * passes the whole decoded list to ClientAreaCache.replaceAll.
 */
package com.jaltavik.accelerator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncAcceleratedAreaDataPacket(List<AreaView> areas) implements CustomPacketPayload {
    public static final Type<SyncAcceleratedAreaDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("accelerator", "sync_accelerated_area_data")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncAcceleratedAreaDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The count goes first so the decoder knows how many areas follow; an empty list
                // writes only a zero count and decodes back to an empty list.
                buf.writeInt(p.areas.size());
                for (AreaView area : p.areas) {
                    AreaView.STREAM_CODEC.encode(buf, area);
                }
            },
            buf -> {
                int size = buf.readInt();
                List<AreaView> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Each area reads its own four fields, so areas are read back in the same
                    // sequence the loop above wrote them.
                    list.add(AreaView.STREAM_CODEC.decode(buf));
                }
                return new SyncAcceleratedAreaDataPacket(list);
            }
    );

    @Override
    public Type<SyncAcceleratedAreaDataPacket> type() {
        return TYPE;
    }

    public static void handle(SyncAcceleratedAreaDataPacket msg, IPayloadContext context) {
        ClientAreaCache.replaceAll(msg.areas());
    }

    /**
     * Field order in the encoder must match the decoder's constructor arguments: id, min, max,
     * multiplier. Java evaluates arguments left to right, so the first readBlockPos becomes
     * minPos, and swapping the two writes would swap the corners on the receiving side.
     */
    public record AreaView(int id, BlockPos minPos, BlockPos maxPos, int multiplier) {
        public static final StreamCodec<FriendlyByteBuf, AreaView> STREAM_CODEC = StreamCodec.of(
                (buf, area) -> {
                    buf.writeInt(area.id());
                    buf.writeBlockPos(area.minPos());
                    buf.writeBlockPos(area.maxPos());
                    buf.writeInt(area.multiplier());
                },
                buf -> new AreaView(buf.readInt(), buf.readBlockPos(), buf.readBlockPos(), buf.readInt())
        );
    }
}
