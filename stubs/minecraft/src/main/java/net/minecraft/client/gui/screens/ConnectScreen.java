// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

// No game server is simulated: the player is let in at once.
public class ConnectScreen {
    public static void m_169267_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data) {
        Console.print("Joined " + data.name + " at " + address.getHost() + ":" + address.getPort());
        minecraft.joinGame();
    }
}
