package net.renretro.game.client.mod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServiceDownTest {
    @Test
    void buttonShowsWhyWhenServiceIsDown() {
        ModTestSupport.pointAt("http://localhost:1");
        RocketClientMod mod = ModTestSupport.boot(true);
        ModTestSupport.waitFor(() -> mod.getClientHandler().isCompletedExceptionally());

        assertTrue(ModTestSupport.pressModButton().contains("unavailable: Failed to establish connection to Mojang services."));
    }
}
