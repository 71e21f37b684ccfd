/*
 * Defines the common config with one integer setting, in an "acceleration" section, that caps the
 * extra ticks each accelerated position gets per game tick.
 */
package com.jaltavik.accelerator;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AcceleratorConfig {

    public static final ModConfigSpec COMMON_SPEC;

    public static final ModConfigSpec.IntValue MAX_EXTRA_TICKS_PER_POSITION;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("acceleration");

        MAX_EXTRA_TICKS_PER_POSITION = builder
                .comment(
                        "Maximum extra ticks applied per accelerated position per game tick.",
                        "Higher values can severely impact server performance.",
                        "Default matches (maxMultiplier - 1)."
                )
                .defineInRange("maxExtraTicksPerPosition", Accelerator.MAX_MULTIPLIER - 1, 0, Accelerator.MAX_MULTIPLIER - 1);

        // Pop closes the section opened by push before the spec is built.
        builder.pop();

        COMMON_SPEC = builder.build();
    }

    private AcceleratorConfig() {
    }
}
