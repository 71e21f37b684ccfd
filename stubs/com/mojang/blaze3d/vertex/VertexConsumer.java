package com.mojang.blaze3d.vertex;

/** Stand-in for the game's VertexConsumer: receives vertices and their colour. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
