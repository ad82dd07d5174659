// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    // Relative to the working directory, which is the game directory.
    public Path get() {
        return Paths.get(relative).toAbsolutePath();
    }
}
