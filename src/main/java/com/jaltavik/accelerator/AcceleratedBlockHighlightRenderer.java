/*
 * Draws line boxes in the world for the local player while either wand is in the main hand. The
 * settings come from the held stack's data. With highlighting on, the single-block wand outlines
 * the blocks in the client block cache in green, and the area wand outlines the areas in the
 * client area cache in light blue. The area wand in selection mode with both corners set also
 * outlines the pending selection in white. Everything goes into the shared line buffer after
 * translucent blocks, and the buffer is flushed at the end.
 */
package com.jaltavik.accelerator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public class AcceleratedBlockHighlightRenderer {

    /**
     * A 128-block range, squared so it compares directly with distanceToSqr without a square root.
     */
    private static final double MAX_RENDER_DISTANCE_SQR = 128.0D * 128.0D;

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages; drawing at just one stage keeps boxes from being
        // drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;

        if (player == null || level == null) {
            return;
        }

        ItemStack heldItem = player.getMainHandItem();
        if (heldItem.isEmpty()) {
            return;
        }

        boolean holdingSingleWand = heldItem.getItem() == Accelerator.ACCELERATOR_WAND.get();
        boolean holdingAreaWand = heldItem.getItem() == Accelerator.AREA_ACCELERATOR_WAND.get();

        if (!holdingSingleWand && !holdingAreaWand) {
            return;
        }

        // Missing keys read as false or 0, so a wand with no stored settings draws nothing.
        CompoundTag tag = StackDataUtil.getTag(heldItem);

        boolean highlightEnabled = tag.getBoolean("HighlightAcceleratedBlocks");
        // Selection boxes apply only to the area wand, even if a single wand's data holds the same
        // keys.
        boolean selectionModeEnabled = holdingAreaWand && tag.getBoolean("SelectionModeEnabled");
        boolean hasPos1 = tag.getBoolean("HasPos1");
        boolean hasPos2 = tag.getBoolean("HasPos2");
        boolean shouldRenderSelection = selectionModeEnabled && hasPos1 && hasPos2;

        if (!highlightEnabled && !shouldRenderSelection) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();

        // Box coordinates are passed relative to the camera position, so each corner is offset by
        // the camera's world coordinates.
        double camX = mc.gameRenderer.getMainCamera().getPosition().x;
        double camY = mc.gameRenderer.getMainCamera().getPosition().y;
        double camZ = mc.gameRenderer.getMainCamera().getPosition().z;

        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        VertexConsumer consumer = buffer.getBuffer(RenderType.lines());

        if (highlightEnabled) {
            if (holdingSingleWand) {
                for (BlockPos pos : ClientAccelerationCache.getAllAcceleratedBlocks()) {
                    // Distance is measured from the player to the block's center, not from the
                    // camera.
                    if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > MAX_RENDER_DISTANCE_SQR) {
                        continue;
                    }

                    // The box runs from the block's corner to the corner one block over on each
                    // axis; the four floats are red, green, blue and alpha, so this is opaque
                    // green.
                    LevelRenderer.renderLineBox(
                            poseStack,
                            consumer,
                            pos.getX() - camX,
                            pos.getY() - camY,
                            pos.getZ() - camZ,
                            pos.getX() + 1.0D - camX,
                            pos.getY() + 1.0D - camY,
                            pos.getZ() + 1.0D - camZ,
                            0.0F,
                            1.0F,
                            0.0F,
                            1.0F
                    );
                }
            }

            if (holdingAreaWand) {
                for (ClientAreaCache.AreaView area : ClientAreaCache.getAll()) {
                    // This is the center of the inclusive block range: min x 2 and max x 5 give (2
                    // + 5 + 1) × 0.5 = 4.0, the middle of the span from 2 to 6.
                    double centerX = (area.minPos.getX() + area.maxPos.getX() + 1) * 0.5D;
                    double centerY = (area.minPos.getY() + area.maxPos.getY() + 1) * 0.5D;
                    double centerZ = (area.minPos.getZ() + area.maxPos.getZ() + 1) * 0.5D;

                    if (player.distanceToSqr(centerX, centerY, centerZ) > MAX_RENDER_DISTANCE_SQR) {
                        continue;
                    }

                    LevelRenderer.renderLineBox(
                            poseStack,
                            consumer,
                            area.minPos.getX() - camX,
                            area.minPos.getY() - camY,
                            area.minPos.getZ() - camZ,
                            area.maxPos.getX() + 1.0D - camX,
                            area.maxPos.getY() + 1.0D - camY,
                            area.maxPos.getZ() + 1.0D - camZ,
                            0.0F,
                            0.6F,
                            1.0F,
                            1.0F
                    );
                }
            }
        }

        if (shouldRenderSelection) {
            int pos1X = tag.getInt("Pos1X");
            int pos1Y = tag.getInt("Pos1Y");
            int pos1Z = tag.getInt("Pos1Z");
            int pos2X = tag.getInt("Pos2X");
            int pos2Y = tag.getInt("Pos2Y");
            int pos2Z = tag.getInt("Pos2Z");

            // The stored corners can be in any order, so each axis is sorted the same way addArea
            // does.
            int minX = Math.min(pos1X, pos2X);
            int minY = Math.min(pos1Y, pos2Y);
            int minZ = Math.min(pos1Z, pos2Z);
            int maxX = Math.max(pos1X, pos2X);
            int maxY = Math.max(pos1Y, pos2Y);
            int maxZ = Math.max(pos1Z, pos2Z);

            double centerX = (minX + maxX + 1) * 0.5D;
            double centerY = (minY + maxY + 1) * 0.5D;
            double centerZ = (minZ + maxZ + 1) * 0.5D;

            if (player.distanceToSqr(centerX, centerY, centerZ) <= MAX_RENDER_DISTANCE_SQR) {
                LevelRenderer.renderLineBox(
                        poseStack,
                        consumer,
                        minX - camX,
                        minY - camY,
                        minZ - camZ,
                        maxX + 1.0D - camX,
                        maxY + 1.0D - camY,
                        maxZ + 1.0D - camZ,
                        1.0F,
                        1.0F,
                        1.0F,
                        1.0F
                );
            }
        }

        // Flushes the lines so they draw at this stage instead of whenever the buffer is next
        // drawn.
        buffer.endBatch(RenderType.lines());
    }
}
