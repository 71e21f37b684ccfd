package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Stand-in for the game's RegistryFriendlyByteBuf, the buffer that play payloads travel in. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
