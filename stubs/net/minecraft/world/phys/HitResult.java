package net.minecraft.world.phys;

/** Stand-in for the game's HitResult: what the crosshair hits. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }
}
