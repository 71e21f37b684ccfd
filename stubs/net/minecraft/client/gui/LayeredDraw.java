package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** Stand-in for the game's LayeredDraw: a HUD layer. */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
