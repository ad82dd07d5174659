// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
}
