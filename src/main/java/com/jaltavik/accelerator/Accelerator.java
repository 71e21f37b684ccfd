/*
 * Mod entry point that registers both wand items and adds them to the tools tab. It also registers
 * the network payloads and the common config, and hooks the tick and player-sync handlers on the
 * game event bus. The rendering, scroll and HUD handlers are hooked only on the client.
 */
package com.jaltavik.accelerator;

import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(Accelerator.MODID)
public class Accelerator {

    public static final String MODID = "accelerator";
    /**
     * Upper bound for multipliers; the config's per-position extra-tick limit is derived from it
     * as 1027.
     */
    public static final int MAX_MULTIPLIER = 1028;

    /**
     * Passed to the payload registrar as the protocol version, so both sides must use the same
     * value.
     */
    public static final String NETWORK_VERSION = "3";

    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MODID);

    public static final DeferredItem<Item> ACCELERATOR_WAND =
            ITEMS.register(
                    "accelerator_wand",
                    () -> new AcceleratorWandItem(new Item.Properties().stacksTo(1))
            );

    public static final DeferredItem<Item> AREA_ACCELERATOR_WAND =
            ITEMS.register(
                    "area_accelerator_wand",
                    () -> new AreaAcceleratorWandItem(new Item.Properties().stacksTo(1))
            );

    public Accelerator(IEventBus modEventBus, ModContainer modContainer) {
        // The deferred register must be attached to the mod bus for the items to be registered.
        ITEMS.register(modEventBus);

        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(AcceleratorNetwork::register);

        modContainer.registerConfig(ModConfig.Type.COMMON, AcceleratorConfig.COMMON_SPEC);

        NeoForge.EVENT_BUS.addListener(AcceleratorTickHandler::onLevelTick);
        NeoForge.EVENT_BUS.addListener(PlayerSyncHandler::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(PlayerSyncHandler::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(PlayerSyncHandler::onPlayerRespawn);

        // Client-only handlers are added under this check so that a dedicated server never loads
        // their client classes.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.addListener(AcceleratedBlockHighlightRenderer::onRenderLevelStage);
            NeoForge.EVENT_BUS.addListener(AcceleratorScrollHandler::onMouseScroll);
            modEventBus.addListener(AcceleratorHudOverlay::registerGuiLayers);
        }
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the tools and utilities tab receives the wands.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ACCELERATOR_WAND);
            event.accept(AREA_ACCELERATOR_WAND);
        }
    }
}
