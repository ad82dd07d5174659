/*
 * Has Alex redeem an invite code, then starts the game in this JVM through PauseMenuTest's helpers
 * and checks that the pause menu offers Disconnect but not Worlds Configuration.
 */
package net.renretro.game.client.mod.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renretro.client.api.RocketClient;
import net.renretro.game.client.mod.ModTestSupport;
import net.renretro.game.client.mod.client.RocketRequests;

import org.junit.jupiter.api.Test;

class PauseMenuGuestTest {
    @Test
    void invitedPlayerOnOwnersServerGetsNoWorldsConfiguration() throws Exception {
        ModTestSupport.service();
        RocketClient client = ModTestSupport.connectAlex();
        // getApproved is a Boolean, so a null value fails the test by unboxing; the wait for the
        // reply is capped at 10 seconds.
        assertTrue(RocketRequests.ATTEMPT_INVITE_CODE.execute(client, Map.of("code", "JOIN-1234")).get(10, TimeUnit.SECONDS).getApproved());
        client.disconnect();

        // startGame stores the running game in PauseMenuTest's static field, which the later calls
        // here share.
        PauseMenuTest.startGame("Alex", ModTestSupport.ALEX, "alex-token");
        PauseMenuTest.openMainLayout();
        PauseMenuTest.game.apply("press 1");
        PauseMenuTest.game.apply("pause");
        String pause = PauseMenuTest.game.apply("screen");
        assertTrue(pause.contains("Disconnect"), pause);
        assertFalse(pause.contains("Worlds Configuration"), pause);
    }
}
