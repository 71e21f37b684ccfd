package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

/** Stand-in for FML's IConfigSpec: takes the values of a loaded config file. */
public interface IConfigSpec {
    void acceptConfig(UnmodifiableConfig config);
}
