package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's ServerPlayer: the server side of the player; keeps and prints its chat. */
public class ServerPlayer extends Player {
    private final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void sendSystemMessage(Component component) {
        String line = component.getString();
        chat.add(line);
        System.out.println("[chat] " + line);
    }

    /** Stand-in only: the chat lines received so far, rendered. */
    public List<String> chatLines() {
        return chat;
    }
}
