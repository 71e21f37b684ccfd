package com.jaltavik.accelerator;

/**
 * Client-side highlight switch, set by both screens when highlight is toggled.
 */
public final class HighlightState {

    private static boolean enabled;

    private HighlightState() {
    }

    public static void setEnabled(boolean enabled) {
        HighlightState.enabled = enabled;
    }
}
