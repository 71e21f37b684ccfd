package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/** Stand-in for the game's DataComponents: the minecraft:custom_data component. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");

    private DataComponents() {
    }
}
