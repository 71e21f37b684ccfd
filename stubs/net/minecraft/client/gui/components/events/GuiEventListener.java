package net.minecraft.client.gui.components.events;

/** Stand-in for the game's GuiEventListener: takes mouse clicks. */
public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
