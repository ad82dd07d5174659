// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent implements Widget, GuiEventListener {
    public int f_93620_;
    public int f_93621_;
    public int f_93618_;
    public int f_93619_;
    private final Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        f_93620_ = x;
        f_93621_ = y;
        f_93618_ = width;
        f_93619_ = height;
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    // Stand-in: what a click on the widget does.
    public void m_5691_() {
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        // Only the message is drawn here, centred on the widget, where the game also draws the
        // widget's background texture.
        m_93215_(pose, Minecraft.m_91087_().f_91062_, message, f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}
