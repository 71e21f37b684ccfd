package net.minecraft.client;

/** Stand-in for the game's DeltaTracker; the stand-in game renders whole ticks. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
