package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's CreativeModeTabs: the keys of the tabs the stand-in game shows. */
public final class CreativeModeTabs {
    private static final ResourceLocation REGISTRY = ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab");
    /**
     * Only two of the game's creative tab keys exist here.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS =
            ResourceKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("minecraft", "building_blocks"));
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES =
            ResourceKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("minecraft", "tools_and_utilities"));

    private CreativeModeTabs() {
    }
}
