package net.minecraft.core;

/** Stand-in for the game's HolderLookup; the mod only passes its Provider on. */
public interface HolderLookup {
    interface Provider {
    }
}
