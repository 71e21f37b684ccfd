package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import net.neoforged.fml.config.IConfigSpec;

/**
 * Stand-in for NeoForge's ModConfigSpec: values defined by dotted path with a default and a range.
 * A loaded value that is missing, not a whole number or out of range is corrected to the default.
 */
public class ModConfigSpec implements IConfigSpec {
    private final Map<String, IntValue> values;

    private ModConfigSpec(Map<String, IntValue> values) {
        this.values = values;
    }

    @Override
    public void acceptConfig(UnmodifiableConfig config) {
        // Corrects values only in memory, where the game's spec also writes them back to the file.
        values.forEach((path, value) -> {
            Object loaded = config.get(path);
            value.value = loaded instanceof Number n && n.longValue() == n.doubleValue()
                    && n.longValue() >= value.min && n.longValue() <= value.max ? n.intValue() : value.defaultValue;
        });
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, IntValue> values = new LinkedHashMap<>();

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * Drops comments, which the game writes into the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            IntValue value = new IntValue(defaultValue, min, max);
            values.put(String.join(".", fullPath), value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class IntValue {
        private final int defaultValue;
        private final int min;
        private final int max;
        private int value;

        IntValue(int defaultValue, int min, int max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load, where the game's value throws until its config is
         * loaded.
         */
        public Integer get() {
            return value;
        }
    }
}
