package net.minecraft.world.phys;

/** Stand-in for the game's HitResult: what the crosshair hits. */
public abstract class HitResult {
}
