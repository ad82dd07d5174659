package net.renretro.game.client.mod.platform;

/**
 * The mod loader the mod runs on.
 */
public interface ModPlatform {
    String getName();
}
