/*
 * Boots the mod pointed at localhost port 1, waits for the client handler future to fail, then
 * checks that the mod button shows the connection failure.
 */
package net.renretro.game.client.mod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

class ServiceDownTest {
    @Test
    void buttonShowsWhyWhenServiceIsDown() {
        // Set before boot so the mod and library read this address when they start.
        ModTestSupport.pointAt("http://localhost:1");
        RocketClientMod mod = ModTestSupport.boot(true);
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        // The title screen must be shown first, since pressShownModButton looks for the button on
        // the current screen.
        ModTestSupport.waitFor(() -> mod.getClientHandler().isCompletedExceptionally());

        assertTrue(ModTestSupport.pressShownModButton().contains("unavailable: Failed to establish connection to Mojang services."));
    }
}
