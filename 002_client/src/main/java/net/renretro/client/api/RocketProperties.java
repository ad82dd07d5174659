/*
 * Reads both endpoints once, when the class loads, from system properties, falling back to
 * localhost defaults.
 */
package net.renretro.client.api;

public final class RocketProperties {
    public static final String GAME_INTERFACE_URL = System.getProperty("rocket.gameInterfaceUrl", "ws://localhost:8080/graphql");
    public static final String AUTH_URL = System.getProperty("rocket.authUrl", "http://localhost:8080");
}
