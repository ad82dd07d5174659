/*
 * Starts the mod once against the stub service and shares mod and handler across the tests. They
 * check sign-in, the main layout text, each handler call against seeded data, the invite toast,
 * pausing while on another server, and a second version check. With OrderAnnotation, tests without
 * @Order get Integer.MAX_VALUE / 2, so they run after orders 1 and 2 and before the MAX_VALUE
 * test, which pauses the handler.
 */
package net.renretro.game.client.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.renretro.client.api.RocketClient;
import net.renretro.client.generated.GameServerState;
import net.renretro.client.generated.ModpackLoadoutPricingTier;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.client.RocketRequests;
import net.renretro.game.client.mod.ui.FTBWorldsButton;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModFlowTest {
    private static final Path LOG = Path.of("logs/rocket-client.log");
    /**
     * Log length before start; 0 when the file is absent, so any write during this run makes the
     * later size check pass.
     */
    private static long logSize;
    private static RocketClientMod mod;
    private static RocketClientHandler handler;

    @BeforeAll
    static void start() throws Exception {
        logSize = Files.exists(LOG) ? Files.size(LOG) : 0;
        mod = ModTestSupport.start();
        // join blocks until sign-in ends and throws CompletionException if it failed, failing
        // every test at once.
        handler = mod.getClientHandler().join();
    }

    @Test
    void startSignsInAndReachesSupportedVersion() throws Exception {
        assertTrue(handler.isConnected());
        assertEquals("modpack-1", mod.getModpackId());
        assertEquals("Steve's Server", mod.getGlobalVariables().retrieve("serverName"));
        // Proves the mod wrote to the log during this run.
        assertTrue(Files.size(LOG) > logSize);
    }

    @Test
    void buttonOpensMainLayout() {
        String text = ModTestSupport.pressModButton();

        assertInstanceOf(TemplateScreen.class, Minecraft.m_91087_().f_91080_);
        // The message repeats the text so a failure shows what was drawn.
        assertTrue(text.contains("Your server: Steve's Server (HEALTHY)"), text);
    }

    /**
     * Runs first, before other tests pause or disconnect the handler.
     */
    @Test
    @Order(1)
    void otherCallsAnswerSeededData() {
        String base = ModTestSupport.service().baseUrl();
        assertEquals(base + "/assets/icon-eu.png", handler.getAssets(List.of("icon-eu")).join().get(0).getUrl());
        assertEquals("Steve's Server", handler.getAllPlayerServers().join().getServers().get(0).getServerName());
        assertEquals("Main World", handler.getPlayerServerWorlds("server-1").join().getWorlds().getWorlds().get(0).getName());
        // The seeded server has no backups.
        assertEquals(List.of(), handler.getPlayerServerWorldBackups("server-1").join().getBackups().getBackups());
        assertEquals(GameServerState.HEALTHY, handler.getPlayerServerState("server-1").join().getGameServer().getState());
        assertEquals("5678", handler.getPlayerServerVersion("server-1").join().getVersionId());
        assertEquals(2, handler.getPlayerServerInfo("server-1").join().getLoadout().getMaxWorldSlots());
        assertEquals("Sample Pack", handler.getModpack("modpack-1").join().getName());
        assertEquals("Europe", handler.getModpackRegions().join().get(0).getDisplayName());
        assertTrue(handler.getMenuConfigs(2).join().getAddresses().contains(base + "/layouts/main.json"));
        assertEquals("JOIN-1234", handler.getInviteCodes("modpack-1").join().getInviteCodes().get(0).getCode());
        assertEquals(List.of(), handler.getInvitedPlayers("modpack-1").join().getPlayers());
        // Only the address prefix is checked, since the query string can vary.
        assertTrue(handler.createPurchaseModpackAddress("modpack-1", "5678", "small", "eu", ModpackLoadoutPricingTier.MONTHLY, null).join().getUrl().startsWith(base + "/purchase?"));
        assertEquals(base + "/portal", handler.getCustomerPortalAddress().join().getUrl());
        assertTrue(handler.startPlayerServer("server-1", "5678").join().getSuccess());
        assertTrue(handler.checkSupportedVersion("modpack-1", "5678").join().getVersionSupported());
    }

    @Test
    @Order(2)
    void inviteCodeOfSecondPlayerGivesOwnerToast() throws Exception {
        // A second player with its own key pair, apart from Steve's mod session.
        RocketClient client = ModTestSupport.connectAlex();

        assertTrue(RocketRequests.ATTEMPT_INVITE_CODE.execute(client, Map.of("code", "JOIN-1234")).get(10, TimeUnit.SECONDS).getApproved());
        // waitFor ticks the game, so toasts queued by the mod's handler are processed while the
        // condition is polled.
        ModTestSupport.waitFor(() -> Minecraft.m_91087_().m_91300_().shown().stream().anyMatch(toast -> String.join(" ", toast).equals("face of Alex Join Request Alex joined your server.")));
        // Closes Alex's connection so it stays out of later tests.
        client.disconnect();
    }

    @Test
    void sessionOnOtherServerAfterRocketServerPausesClientAndLeavingUnpausesIt() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Marks the coming join as the Rocket server's, so joining does not count as a session
        // elsewhere.
        mod.setConnectingToRocketServer(true);
        minecraft.joinGame();
        assertFalse(mod.isSessionActive());
        minecraft.m_91399_();

        // A connection to another address activates the session, and the handler disconnects in
        // the background.
        ConnectScreen.m_169267_(null, minecraft, ServerAddress.m_171864_("127.0.0.1:25570"), new ServerData("Other", "127.0.0.1:25570", false));
        assertTrue(mod.isSessionActive());
        ModTestSupport.waitFor(() -> !handler.isConnected());

        // Once the session ends, the handler must reconnect on its own.
        minecraft.m_91399_();
        assertFalse(mod.isSessionActive());
        ModTestSupport.waitFor(handler::isConnected);
    }

    /**
     * Runs last because it pauses the shared handler.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void buttonChecksVersionAgainAfterFailedCheck() throws Exception {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new TitleScreen());
        // Pausing makes the version check fail, leaving the mod flagged as failed.
        handler.pause();
        assertTrue(mod.processVersionSupport(handler).isCompletedExceptionally());
        assertTrue(mod.hasFailedVersionCheck());
        FTBWorldsButton.buttonPressed();

        // Without ticks the press waits while the mod reconnects and checks the version; then the variables that check fetched are dropped.
        for (int i = 0; i < 600 && mod.hasFailedVersionCheck(); i++) {
            // At most 600 × 50 ms = 30 s, matching waitFor's limit.
            Thread.sleep(50);
        }
        mod.getGlobalVariables().update(null);
        ModTestSupport.waitFor(() -> minecraft.f_91080_ instanceof TemplateScreen);
        // The screen is awaited only after the globals were emptied, yet it must still name the
        // server.
        assertTrue(String.join(" ", minecraft.screenText()).contains("Your server: Steve's Server"), String.join(" ", minecraft.screenText()));
    }
}
