package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.FileConfig;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** Stand-in for FML's ModContainer: the mod's id, and its configs, read from the config folder. */
public class ModContainer {
    private final String modId;
    private final Path configDir;

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    /** Loads config/MODID-TYPE.toml into the spec when the file exists; without it the defaults stand. */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        Path file = configDir.resolve(modId + "-" + type.extension() + ".toml");
        if (Files.exists(file)) {
            try (FileConfig config = FileConfig.of(file)) {
                config.load();
                configSpec.acceptConfig(config);
            }
        }
    }
}
