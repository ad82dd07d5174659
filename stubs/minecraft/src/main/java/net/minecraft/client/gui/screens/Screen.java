// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent implements Widget {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    // Public (not protected) as the mod's mixin reads them and adds widgets from outside the class.
    public int f_96543_;
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child instanceof Widget widget) {
                widget.m_6305_(pose, mouseX, mouseY, partialTick);
            }
        }
    }

    public void m_7333_(PoseStack pose) {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public <T extends GuiEventListener & Widget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public Minecraft getMinecraft() {
        return f_96541_;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    // Stand-in: the widgets, in the order they were added, for the console.
    public List<GuiEventListener> children() {
        return children;
    }
}
