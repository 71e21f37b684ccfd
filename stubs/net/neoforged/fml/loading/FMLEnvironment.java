package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Stand-in for FML's FMLEnvironment: the dist the loader runs in. */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
