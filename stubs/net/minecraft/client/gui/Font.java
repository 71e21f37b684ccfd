package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Stand-in for the game's Font: 9 pixels high, 6 wide a character. */
public class Font {
    public final int lineHeight = 9;

    public int width(FormattedText text) {
        return text.getString().length() * 6;
    }
}
