package net.minecraft.network.chat;

/** Stand-in for the game's chat Component: literal text or a lang key with arguments. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
