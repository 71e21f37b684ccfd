package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's Camera: at the local player's eyes. */
public class Camera {
    public Vec3 getPosition() {
        return Minecraft.getInstance().player.getEyePosition();
    }
}
