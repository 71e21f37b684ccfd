package net.neoforged.neoforge.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Stand-in for NeoForge's PacketDistributor, between the one client and its player on the integrated
 * server. The game connects the two at login.
 */
public final class PacketDistributor {
    private static Supplier<ServerPlayer> connectedPlayer = () -> null;

    private PacketDistributor() {
    }

    /** Stand-in only: the server player that this client plays as. */
    public static void connect(Supplier<ServerPlayer> serverPlayer) {
        connectedPlayer = serverPlayer;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = connectedPlayer.get();
        if (player == null) {
            throw new IllegalStateException("Cannot send a payload to the server without a connection");
        }
        NetworkRegistry.deliver(payload, true, player);
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(more, true, player);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != connectedPlayer.get()) {
            return;
        }
        NetworkRegistry.deliver(payload, false, Minecraft.getInstance().player);
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(more, false, Minecraft.getInstance().player);
        }
    }
}
