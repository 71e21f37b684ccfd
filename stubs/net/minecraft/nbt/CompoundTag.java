package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's CompoundTag: named values. As in the game, a missing or mistyped key reads
 * as 0, false or an empty list.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public Tag put(String key, Tag tag) {
        // Returns the tag just stored; the game's put returns the key's previous tag, or null.
        values.put(key, tag);
        return tag;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public String toString() {
        // Prints a Java map, not the game's SNBT text.
        return values.toString();
    }
}
