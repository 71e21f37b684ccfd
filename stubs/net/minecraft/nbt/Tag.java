package net.minecraft.nbt;

/** Stand-in for the game's NBT Tag: a value with its type id (10 for a compound). */
public interface Tag {
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
