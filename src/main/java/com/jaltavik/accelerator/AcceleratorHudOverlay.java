/*
 * Shows the acceleration of the block the player is looking at, as three text lines in the
 * top-left corner, while a wand is in the main hand. The block's own multiplier from the client
 * block cache takes precedence. Otherwise the highest multiplier among the client-cached areas
 * containing the block is used. Nothing is drawn when neither value is above 1.
 */
package com.jaltavik.accelerator;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public class AcceleratorHudOverlay {

    private static final ResourceLocation LAYER_ID =
            ResourceLocation.fromNamespaceAndPath(Accelerator.MODID, "hud_overlay");

    private static final LayeredDraw.Layer HUD_LAYER = AcceleratorHudOverlay::renderLayer;

    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above all other layers so the text is not covered.
        event.registerAboveAll(LAYER_ID, HUD_LAYER);
    }

    private static void renderLayer(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            return;
        }

        boolean holdingSingleWand = stack.getItem() == Accelerator.ACCELERATOR_WAND.get();
        boolean holdingAreaWand = stack.getItem() == Accelerator.AREA_ACCELERATOR_WAND.get();
        if (!holdingSingleWand && !holdingAreaWand) {
            return;
        }

        HitResult hit = mc.hitResult;
        if (!(hit instanceof BlockHitResult blockHit)) {
            return;
        }

        BlockPos pos = blockHit.getBlockPos();

        // A block with no cached multiplier counts as 1.
        int singleMultiplier = ClientAccelerationCache.getMultiplier(pos) != null
                ? ClientAccelerationCache.getMultiplier(pos)
                : 1;

        int areaMultiplier = 1;
        // Where areas overlap, the largest multiplier is used: areas of 5 and 8 over the block
        // give 8.
        for (ClientAreaCache.AreaView area : ClientAreaCache.getAll()) {
            if (area.contains(pos)) {
                areaMultiplier = Math.max(areaMultiplier, area.multiplier);
            }
        }

        int finalMultiplier;
        Component sourceText;

        // A block value above 1 wins even when an area's value is larger: block 3 and area 8 show
        // 3, with the block override as the source.
        if (singleMultiplier > 1) {
            finalMultiplier = singleMultiplier;
            sourceText = Component.translatable("overlay.accelerator.source.block_override");
        } else if (areaMultiplier > 1) {
            finalMultiplier = areaMultiplier;
            sourceText = Component.translatable("overlay.accelerator.source.area");
        } else {
            return;
        }

        // The lines sit 12 pixels apart at x 10; the source and debug lines use dimmer greys.
        graphics.drawString(
                mc.font,
                Component.translatable(
                        "overlay.accelerator.acceleration",
                        finalMultiplier
                ),
                10,
                10,
                0xFFFFFF
        );

        graphics.drawString(
                mc.font,
                Component.translatable(
                        "overlay.accelerator.source",
                        sourceText
                ),
                10,
                22,
                0xAAAAAA
        );

        // The debug line shows both raw values, each 1 when unset.
        graphics.drawString(
                mc.font,
                Component.translatable(
                        "overlay.accelerator.debug",
                        singleMultiplier,
                        areaMultiplier
                ),
                10,
                34,
                0x888888
        );
    }
}
