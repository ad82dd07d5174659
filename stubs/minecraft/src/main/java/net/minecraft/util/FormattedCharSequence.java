// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.util;

public interface FormattedCharSequence {
    // Stand-in: the characters of the line, for the font that records text.
    String getString();
}
