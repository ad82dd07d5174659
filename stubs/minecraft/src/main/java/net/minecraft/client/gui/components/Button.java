// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final OnTooltip f_93716_ = (button, pose, mouseX, mouseY) -> { };
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, f_93716_);
    }

    /**
     * The tooltip is ignored here, where the game keeps it and calls it to draw a hovered button's
     * tooltip.
     */
    public Button(int x, int y, int width, int height, Component message, OnPress onPress, OnTooltip tooltip) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void m_5691_() {
        onPress.m_93750_(this);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface OnTooltip {
        void m_93752_(Button button, PoseStack pose, int mouseX, int mouseY);
    }
}
