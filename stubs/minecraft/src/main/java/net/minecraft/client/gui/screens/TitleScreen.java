// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(new TextComponent("Title Screen"));
    }

    @Override
    protected void m_7856_() {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.InitScreenEvent.Post(this));
    }
}
