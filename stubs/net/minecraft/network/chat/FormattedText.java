package net.minecraft.network.chat;

/** Stand-in for the game's FormattedText: text that can be read as a plain string. */
public interface FormattedText {
    String getString();
}
