// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

// Draws nothing: it records the text drawn (6 px a character).
public class Font {
    // Stand-in: the text drawn since the game last cleared it.
    public final List<String> drawn = new ArrayList<>();

    public int m_92889_(PoseStack pose, Component text, float x, float y, int color) {
        return draw(text.getString(), x);
    }

    public int m_92877_(PoseStack pose, FormattedCharSequence text, float x, float y, int color) {
        return draw(text.getString(), x);
    }

    private int draw(String text, float x) {
        if (!text.isBlank()) {
            drawn.add(text);
        }
        return (int) x + text.length() * 6;
    }

    public int m_92852_(FormattedText text) {
        return text.getString().length() * 6;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                // Lines break only at single spaces, so a word wider than maxWidth overflows its
                // line, where the game's splitter measures each glyph and breaks inside such a
                // word.
                if (line.length() > 0 && (line.length() + 1 + word.length()) * 6 > maxWidth) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            String done = line.toString();
            lines.add(() -> done);
        }
        return lines;
    }
}
