package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ListTag: tags of one type. */
public class ListTag implements Tag {
    private static final byte LIST = 9;
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        // Takes any tag type; the game throws on a mismatched type.
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public CompoundTag getCompound(int index) {
        return index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    @Override
    public byte getId() {
        return LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
