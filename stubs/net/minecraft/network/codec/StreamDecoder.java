package net.minecraft.network.codec;

/** Stand-in for the game's StreamDecoder. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
