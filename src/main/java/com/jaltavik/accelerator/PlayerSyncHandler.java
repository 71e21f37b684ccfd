/*
 * Sends a server player the accelerated-block data and accelerated-area data of their current
 * level on login, dimension change and respawn. Each handler ignores entities that are not server
 * players.
 */
package com.jaltavik.accelerator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerSyncHandler {

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncAll(player);
        }
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncAll(player);
        }
    }

    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncAll(player);
        }
    }

    private static void syncAll(ServerPlayer player) {
        // The level is read at call time, so after a dimension change the new level's data is
        // sent.
        if (player.level() instanceof ServerLevel level) {
            AcceleratedBlockData.get(level).syncToClient(player);
            AcceleratedAreaData.get(level).syncToClient(player);
        }
    }
}
