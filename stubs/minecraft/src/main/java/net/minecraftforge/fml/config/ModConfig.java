// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT
    }
}
