// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
