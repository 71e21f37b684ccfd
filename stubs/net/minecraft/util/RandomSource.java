package net.minecraft.util;

import java.util.Random;

/** Stand-in for the game's RandomSource. */
public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() {
        return new Random()::nextInt;
    }
}
