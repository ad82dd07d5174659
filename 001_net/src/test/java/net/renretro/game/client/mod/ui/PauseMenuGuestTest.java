package net.renretro.game.client.mod.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.EnvironmentParser;

import java.net.Proxy;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import net.renretro.client.api.RocketClient;
import net.renretro.client.api.RocketClientFactory;
import net.renretro.client.api.RocketProperties;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.game.client.mod.ModTestSupport;
import net.renretro.game.client.mod.client.RocketRequests;
import net.renretro.game.client.mod.keypair.KeypairManager;
import net.renretro.game.client.mod.keypair.ProfileKeyPair;

import org.junit.jupiter.api.Test;

class PauseMenuGuestTest {
    @Test
    void invitedPlayerOnOwnersServerGetsNoWorldsConfiguration() throws Exception {
        ModTestSupport.service();
        UUID alex = UUID.fromString(ModTestSupport.ALEX);
        ProfileKeyPair keys = new KeypairManager("alex-token", Proxy.NO_PROXY, EnvironmentParser.getEnvironmentFromProperties().orElseThrow(), alex,
                Files.createTempDirectory("keys")).prepareKeyPair().get().orElseThrow();
        RocketClient client = RocketClient.builder().url(RocketProperties.GAME_INTERFACE_URL).auth(MinecraftKeypairAuth.builder().profileId(alex)
                .expiry(keys.publicKey().data().expiresAt()).signature(Base64.getEncoder().encodeToString(keys.publicKey().data().keySignature()))
                .keyPair(new KeyPair(keys.publicKey().data().key(), keys.privateKey())).build()).build(RocketClientFactory.getScheduledThreadPool()).get();
        assertTrue(RocketRequests.ATTEMPT_INVITE_CODE.execute(client, Map.of("code", "JOIN-1234")).get().getApproved());
        client.disconnect();

        PauseMenuTest.startGame("Alex", ModTestSupport.ALEX, "alex-token");
        PauseMenuTest.openMainLayout();
        PauseMenuTest.game.apply("press 1");
        PauseMenuTest.game.apply("pause");
        String pause = PauseMenuTest.game.apply("screen");
        assertTrue(pause.contains("Disconnect"), pause);
        assertFalse(pause.contains("Worlds Configuration"), pause);
    }
}
