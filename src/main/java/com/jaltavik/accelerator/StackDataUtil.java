package com.jaltavik.accelerator;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Reads and writes a wand's settings, kept in the stack's custom data component.
 */
public final class StackDataUtil {

    private StackDataUtil() {
    }

    /**
     * Returns a copy, so changes reach the stack only through setTag. A stack without custom data
     * gives an empty compound.
     */
    public static CompoundTag getTag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static void setTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
