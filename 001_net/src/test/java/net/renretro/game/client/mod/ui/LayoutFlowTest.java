/*
 * Starts the mod, presses the mod button and then "Join Server" once for all tests. The ordered
 * tests share the server's world slots: the server shows 1 of 2 worlds, failed uploads must leave
 * the count at 1, a real upload fills slot 2, and the fourth test then finds none free. Unordered
 * tests get Integer.MAX_VALUE / 2 and so run after orders 1 to 4.
 */
package net.renretro.game.client.mod.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.renretro.game.client.mod.ModTestSupport;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LayoutFlowTest {
    private static Minecraft minecraft;
    private static RocketClientMod mod;
    private static RocketClientHandler handler;

    @BeforeAll
    static void joinServer() {
        mod = ModTestSupport.start();
        handler = mod.getClientHandler().join();
        minecraft = Minecraft.m_91087_();
        ModTestSupport.pressModButton();
        // Every test starts already joined to server-1.
        press("Join Server");
    }

    @Test
    @Order(1)
    void joinedServerAndScreensShowGlobalAndStoredVariables() {
        assertTrue(mod.isOnRocketServer());
        assertEquals("server-1", mod.getRocketServerId());
        assertEquals(UUID.fromString(ModTestSupport.STEVE), mod.getRocketServerOwner());
        String text = openConfiguration();
        assertTrue(text.contains("Steve's Server: HEALTHY, 0 players, 1 of 2 worlds"), text);
    }

    @Test
    @Order(2)
    void failedUploadDeletesReservedWorld() throws Exception {
        // 11 << 20 = 11,534,336 bytes of random data, which barely compresses, so the service
        // rejects the upload with HTTP 413.
        byte[] tooLarge = new byte[11 << 20];
        new Random().nextBytes(tooLarge);
        // Each folder under saves becomes a button labelled with its name in the world list.
        Files.write(Files.createDirectories(saves().resolve("Huge")).resolve("region.mca"), tooLarge);
        openConfiguration();
        press("Huge");

        ModTestSupport.waitFor(() -> text().contains("HTTP 413"));
        // The slot reserved for the failed upload must be given back, leaving one world.
        ModTestSupport.waitFor(() -> handler.getPlayerServerWorlds("server-1").join().getWorlds().getWorlds().size() == 1);

        Files.createDirectories(saves().resolve("Gone"));
        openConfiguration();
        // The folder is listed when the screen opens but gone at the press, so the upload meets a
        // missing directory.
        Files.delete(saves().resolve("Gone"));
        press("Gone");

        ModTestSupport.waitFor(() -> text().contains("not a directory"));
        ModTestSupport.waitFor(() -> handler.getPlayerServerWorlds("server-1").join().getWorlds().getWorlds().size() == 1);
    }

    @Test
    @Order(3)
    void uploadStoresArchiveAndRunsOnComplete() throws Exception {
        // The archive must later hold exactly this one file with these bytes.
        Files.writeString(Files.createDirectories(saves().resolve("Made Up")).resolve("level.dat"), "made up");
        openConfiguration();
        press("Made Up");

        ModTestSupport.waitFor(() -> text().contains("Made Up was uploaded to the server."));
        // Slot 2, since the server already had one world.
        try (InputStream in = URI.create(ModTestSupport.service().baseUrl() + "/downloads/server-1/2").toURL().openStream();
                TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(in))) {
            assertEquals("level.dat", tar.getNextEntry().getName());
            assertEquals("made up", new String(tar.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    @Order(4)
    void uploadWithAllSlotsUsedShowsError() throws Exception {
        // The folder still exists from the third test; createDirectories accepts an existing
        // directory.
        Files.createDirectories(saves().resolve("Made Up"));
        openConfiguration();
        press("Made Up");

        ModTestSupport.waitFor(() -> text().contains("Unable to upload world: No world slots available."));
    }

    @Test
    void uploadWithoutSelectedWorldShowsError() {
        // An inline layout whose button uploads, while the storage below holds gameServerId but no
        // selected world.
        mod.getLayoutRepository().loadLayout(new ByteArrayInputStream(("{\"id\": \"upload\", \"title\": \"Upload\", \"elements\": [{\"type\": \"button\", "
                + "\"x\": 0, \"y\": 0, \"text\": \"Upload\", \"callbacks\": [{\"action\": \"upload_world\"}]}]}").getBytes(StandardCharsets.UTF_8)));
        VariableStorage variables = new VariableStorage();
        variables.store("gameServerId", "server-1");
        minecraft.m_91152_(mod.getLayoutRepository().getLayout("upload").createScreen(variables));
        press("Upload");

        ModTestSupport.waitFor(() -> text().contains("Unable to upload world: A world was not selected."));
    }

    @Test
    void downloadOpensUrlAndRestoresScreen() {
        openConfiguration();
        Screen configuration = minecraft.f_91080_;
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured because the download's opened URL only shows up in the printed
        // "Opening URL" line checked below.
        System.setOut(new PrintStream(printed, true));
        try {
            press("Main World");
            // The press swaps the screen at once; the wait then requires the very same
            // configuration screen back.
            assertNotSame(configuration, minecraft.f_91080_);
            ModTestSupport.waitFor(() -> minecraft.f_91080_ == configuration);
        } finally {
            // Restored in finally so a failure leaves later output on the real stdout.
            System.setOut(stdout);
        }
        assertTrue(printed.toString().contains("Opening URL: " + ModTestSupport.service().baseUrl() + "/downloads/server-1/1"), printed.toString());
    }

    private static Path saves() {
        return minecraft.f_91069_.toPath().resolve("saves");
    }

    private static String openConfiguration() {
        // Remembered so the wait needs a new TemplateScreen even when one is already shown.
        Screen before = minecraft.f_91080_;
        mod.openConfigurationScreen();
        ModTestSupport.waitFor(() -> minecraft.f_91080_ != before && minecraft.f_91080_ instanceof TemplateScreen);
        // Extra ticks let the new screen draw before its text is read.
        ModTestSupport.runTicks();
        return text();
    }

    private static String text() {
        return String.join(" ", minecraft.screenText());
    }

    private static void press(String label) {
        // Casts every child to AbstractWidget and presses the first whose label matches; no match
        // throws from orElseThrow.
        minecraft.f_91080_.children().stream().map(AbstractWidget.class::cast).filter(widget -> widget.m_6035_().getString().equals(label))
                .findFirst().orElseThrow().m_5691_();
    }
}
