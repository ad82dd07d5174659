// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.eventbus.api;

public class Event {
}
