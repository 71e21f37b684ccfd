package net.minecraft.network.codec;

/** Stand-in for the game's StreamEncoder. */
@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
