// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String name;

    public ServerData(String name, String ip, boolean lan) {
        this.name = name;
    }
}
