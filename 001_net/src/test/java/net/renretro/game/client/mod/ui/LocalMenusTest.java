/*
 * Builds a throwaway game folder whose main layout points at a standalone element defined in a
 * nested subfolder, starts the game client as a child process in that folder, and scripts its
 * console until a line shows the element's text with {serverName} filled in. The test passes only
 * if the nested file is read and the placeholder is replaced.
 */
package net.renretro.game.client.mod.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.renretro.game.client.mod.ModTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The variable is read from the environment, so the game runs in a JVM of its own, driven through its console.
class LocalMenusTest {
    @Test
    void layoutsAndStandaloneElementsLoadFromLocalFolder(@TempDir Path dir) throws Exception {
        ModTestSupport.service();
        Path menus = Files.createDirectories(dir.resolve("menus/nested"));
        Files.writeString(dir.resolve("menus/main.json"), "{\"id\": \"main\", \"title\": \"Local\", \"elements\": [{\"type\": \"standalone\", \"id\": \"hello\"}]}");
        Files.writeString(menus.resolve("standalone_elements.json"), "{\"hello\": {\"type\": \"text\", \"x\": 0, \"y\": 0, \"text\": \"Hello {serverName}\"}}");
        // The source path resolves against the test's working directory, not the temp folder; the
        // copy lands where the child, running in the temp folder, looks for config.
        Files.copy(Path.of("../stubs/gamedir/config/metadata.json"), Files.createDirectories(dir.resolve("config")).resolve("metadata.json"));

        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        for (String property : List.of("rocket.gameInterfaceUrl", "rocket.authUrl", "minecraft.api.services.host", "minecraft.api.session.host")) {
            // An unset property is passed to the child as the literal text null.
            command.add("-D" + property + "=" + System.getProperty(property));
        }
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--username", "Steve", "--uuid", ModTestSupport.STEVE, "--accessToken", "steve-token"));
        // Merging stderr into stdout lets one reader see every line the child prints.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        builder.environment().put("ROCKET_CLIENT_LOCAL_MENUS", dir.resolve("menus").toString());
        Process game = builder.start();
        // After 60 seconds the child is killed, which ends its output, so readLine returns null
        // and the test fails rather than hanging.
        CompletableFuture.delayedExecutor(60, TimeUnit.SECONDS).execute(game::destroy);
        try (Writer in = game.outputWriter(); BufferedReader out = game.inputReader()) {
            // The whole script is written up front: 60 rounds of wait 500, esc, press 1 and
            // screen, about 30 seconds of waiting, then quit.
            in.write("wait 500\nesc\npress 1\nscreen\n".repeat(60) + "quit\n");
            in.flush();
            String line = out.readLine();
            while (line != null && !line.contains("Hello Steve's Server")) {
                line = out.readLine();
            }
            assertTrue(line != null, "no local layout shown");
        } finally {
            game.destroy();
            // The child gets at most 10 seconds to exit after being destroyed.
            game.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
