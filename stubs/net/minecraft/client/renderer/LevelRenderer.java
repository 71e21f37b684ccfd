package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Stand-in for the game's LevelRenderer. renderLineBox hands the box to the consumer as its two
 * opposite corners (the game sends its twelve edges), each with the box's colour.
 */
public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer,
                                     double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     float red, float green, float blue, float alpha) {
        consumer.addVertex((float) minX, (float) minY, (float) minZ).setColor(red, green, blue, alpha);
        consumer.addVertex((float) maxX, (float) maxY, (float) maxZ).setColor(red, green, blue, alpha);
    }
}
