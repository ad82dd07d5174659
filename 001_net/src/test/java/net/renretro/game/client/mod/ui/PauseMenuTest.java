package net.renretro.game.client.mod.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Function;

import net.minecraft.client.main.Main;
import net.renretro.game.client.mod.ModTestSupport;

import org.junit.jupiter.api.Test;

// The game boots through the launcher, so the mod's mixin changes the pause screen.
class PauseMenuTest {
    static Function<String, String> game;

    @Test
    void ownerGetsWorldsConfigurationAndDisconnectOpensMainLayout() throws Exception {
        startGame("Steve", ModTestSupport.STEVE, "steve-token");
        openMainLayout();
        game.apply("press 1");
        game.apply("pause");
        String pause = game.apply("screen");
        assertTrue(pause.contains("[1] Worlds Configuration"), pause);
        String configuration = game.apply("press 1");
        // The layouts load one after another: a press before the configuration layout has loaded fails and is repeated.
        for (long end = System.currentTimeMillis() + 30_000; !configuration.contains("Screen: Worlds Configuration") && System.currentTimeMillis() < end; ) {
            configuration = game.apply("wait 200") + game.apply(configuration.contains("Cannot find layout") ? "press 1" : "screen");
        }
        assertTrue(configuration.contains("Steve's Server: HEALTHY"), configuration);
        game.apply("esc");
        game.apply("press 3");
        String main = game.apply("screen");
        assertTrue(main.contains("Your server: Steve's Server"), main);

        // The owner, back from the rocket server, pauses on another server.
        game.apply("connect 127.0.0.1:25570");
        game.apply("pause");
        pause = game.apply("screen");
        assertTrue(pause.contains("Disconnect"), pause);
        assertFalse(pause.contains("Worlds Configuration"), pause);
    }

    static void startGame(String name, String uuid, String accessToken) throws Exception {
        ModTestSupport.service();
        Files.createDirectories(Path.of("config"));
        Files.copy(Path.of("../stubs/gamedir/config/metadata.json"), Path.of("config/metadata.json"), StandardCopyOption.REPLACE_EXISTING);
        game = Main.start("--username", name, "--uuid", uuid, "--accessToken", accessToken);
    }

    // Presses the mod's title-screen button until the service is reached and the main layout opens.
    static void openMainLayout() {
        String screen = "";
        for (int i = 0; i < 60 && !screen.contains("Join Server"); i++) {
            game.apply("wait 500");
            game.apply("esc");
            game.apply("press 1");
            screen = game.apply("screen");
        }
        assertTrue(screen.contains("Join Server"), screen);
    }
}
