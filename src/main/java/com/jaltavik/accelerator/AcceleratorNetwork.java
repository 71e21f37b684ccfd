/*
 * Registers the mod's five payload types under the version string from Accelerator. Three go from
 * client to server: wand settings, area selection and acceleration adjustments. The other two go
 * from server to client and carry the block and area data to sync.
 */
package com.jaltavik.accelerator;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class AcceleratorNetwork {

    private AcceleratorNetwork() {
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // Each payload pairs a type id with a codec for encoding and decoding and the handler that
        // runs on receipt.
        final PayloadRegistrar registrar =
                event.registrar(Accelerator.NETWORK_VERSION);

        registrar.playToServer(
                UpdateWandSettingsPacket.TYPE,
                UpdateWandSettingsPacket.STREAM_CODEC,
                UpdateWandSettingsPacket::handle
        );

        registrar.playToClient(
                SyncAcceleratedBlockDataPacket.TYPE,
                SyncAcceleratedBlockDataPacket.STREAM_CODEC,
                SyncAcceleratedBlockDataPacket::handle
        );

        registrar.playToServer(
                ApplyAreaSelectionPacket.TYPE,
                ApplyAreaSelectionPacket.STREAM_CODEC,
                ApplyAreaSelectionPacket::handle
        );

        registrar.playToClient(
                SyncAcceleratedAreaDataPacket.TYPE,
                SyncAcceleratedAreaDataPacket.STREAM_CODEC,
                SyncAcceleratedAreaDataPacket::handle
        );

        registrar.playToServer(
                AdjustAccelerationPacket.TYPE,
                AdjustAccelerationPacket.STREAM_CODEC,
                AdjustAccelerationPacket::handle
        );
    }
}
