// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.fml;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeMod;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    // Stand-in: the launcher names the mod it is constructing.
    public void setActiveMod(String modId) {
        activeMod = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(FMLPaths.CONFIGDIR.get().resolve(activeMod + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
