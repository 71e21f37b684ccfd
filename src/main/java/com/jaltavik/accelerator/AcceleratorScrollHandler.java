/*
 * A client input hook that turns shift+scroll into a server request to step a multiplier up or
 * down. It applies only while holding either wand, with no screen open, while looking at a block.
 * The client caches are checked first. A packet is sent, and the scroll event cancelled, only when
 * the targeted block or area is already above 1.
 */
package com.jaltavik.accelerator;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class AcceleratorScrollHandler {

    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.screen != null || !mc.player.isShiftKeyDown()) return;

        double scrollDelta = event.getScrollDeltaY();
        if (scrollDelta == 0) return;

        // Only the sign of the delta is kept, so a fast scroll still moves a single step.
        int direction = scrollDelta > 0 ? 1 : -1;

        ItemStack heldItem = mc.player.getMainHandItem();
        boolean holdingSingleWand = heldItem.getItem() == Accelerator.ACCELERATOR_WAND.get();
        boolean holdingAreaWand = heldItem.getItem() == Accelerator.AREA_ACCELERATOR_WAND.get();
        if (!holdingSingleWand && !holdingAreaWand) {
            return;
        }

        HitResult hitResult = mc.hitResult;
        if (!(hitResult instanceof BlockHitResult blockHitResult)) {
            return;
        }

        BlockPos targetPos = blockHitResult.getBlockPos();
        if (holdingSingleWand) {
            Integer currentMultiplier = ClientAccelerationCache.getMultiplier(targetPos);
            // Blocks that are missing from the cache or sit at 1 fall through, so the scroll keeps
            // its normal effect.
            if (currentMultiplier == null || currentMultiplier <= 1) {
                return;
            }
            PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(targetPos, direction));
            event.setCanceled(true);
            return;
        }

        // The first cached area that contains the target and is above 1 is adjusted. Any later
        // overlapping areas are left unchanged.
        for (ClientAreaCache.AreaView area : ClientAreaCache.getAll()) {
            if (area.multiplier > 1 && area.contains(targetPos)) {
                PacketDistributor.sendToServer(AdjustAccelerationPacket.forArea(area.id, direction));
                event.setCanceled(true);
                return;
            }
        }
    }

}
