// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public abstract class GuiComponent {
    public static void m_93215_(PoseStack pose, Font font, Component text, int x, int y, int color) {
        font.m_92889_(pose, text, x - font.m_92852_(text) / 2f, y, color);
    }

    public static void m_93243_(PoseStack pose, Font font, Component text, int x, int y, int color) {
        font.m_92889_(pose, text, x, y, color);
    }
}
