// Stand-in for the library's class, for running the mod outside the game.
package dev.ftb.mods.ftblibrary.icon;

public abstract class Icon {
}
