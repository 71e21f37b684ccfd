package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

/**
 * Stand-in for the game's MutableComponent. A translatable one renders through the lang file, filling
 * %s in argument order (a component argument renders itself); a missing key renders as the key.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = Language.getInstance().getOrDefault(text);
        Object[] rendered = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            rendered[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, rendered);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
