package com.mojang.blaze3d.vertex;

/** Stand-in for the game's PoseStack; the stand-in renderer draws in camera space, so it holds no transform. */
public class PoseStack {
}
