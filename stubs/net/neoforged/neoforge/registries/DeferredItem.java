package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** Stand-in for NeoForge's DeferredItem. */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    /**
     * Takes an id; NeoForge's takes a ResourceKey.
     */
    protected DeferredItem(ResourceLocation id) {
        super(BuiltInRegistries.ITEM, id);
    }

    @Override
    public Item asItem() {
        return get();
    }
}
