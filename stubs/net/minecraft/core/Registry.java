package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's Registry: values by name, and each value's name. */
public class Registry<T> {
    private final Map<ResourceLocation, T> byName = new HashMap<>();
    private final Map<T, ResourceLocation> names = new IdentityHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        if (registry.byName.putIfAbsent(name, value) != null) {
            throw new IllegalStateException("Duplicate registration " + name);
        }
        registry.names.put(value, name);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return names.get(value);
    }

    public T get(ResourceLocation name) {
        // Unknown names give null here; the game's item registry, a defaulted one, gives air.
        return byName.get(name);
    }
}
