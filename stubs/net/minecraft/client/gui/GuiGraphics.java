package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's GuiGraphics. It keeps what it draws, one line an operation, so a run can read the frame. */
public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text.getString(), x, y, color & 0xFFFFFF));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", minX, minY, maxX, maxY, color));
    }

    /** Stand-in only: what was drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
