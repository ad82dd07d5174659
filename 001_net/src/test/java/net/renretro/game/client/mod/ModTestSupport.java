package net.renretro.game.client.mod;

import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.authlib.EnvironmentParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.renretro.client.api.RocketClient;
import net.renretro.client.api.RocketClientFactory;
import net.renretro.client.api.RocketProperties;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.game.client.mod.forge.RocketClientModForge;
import net.renretro.game.client.mod.keypair.KeypairManager;
import net.renretro.game.client.mod.keypair.ProfileKeyPair;
import net.renretro.game.client.mod.ui.FTBWorldsButton;
import net.renretro.stub.service.ServiceStub;

/**
 * Runs the mod as the game starts it, for Steve, against the service stand-in in this JVM. The mod reads
 * config/metadata.json from the working directory (the module's), as it does from the game directory.
 */
public final class ModTestSupport {
    public static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";
    public static final String ALEX = "ec561538-f3fd-461d-aff5-086b22154bce";
    private static ServiceStub service;

    /** Starts the service stand-in once per JVM and points the mod, the library and the game's services at it. */
    public static synchronized ServiceStub service() {
        if (service == null) {
            service = ServiceStub.start(0, Paths.get("../stubs/service/data"));
            pointAt(service.baseUrl());
        }
        return service;
    }

    /** Sets the system properties naming the service; call before the library's classes initialise. */
    public static void pointAt(String baseUrl) {
        System.setProperty("rocket.gameInterfaceUrl", baseUrl.replace("http:", "ws:") + "/graphql");
        System.setProperty("rocket.authUrl", baseUrl);
        System.setProperty("minecraft.api.services.host", baseUrl);
        System.setProperty("minecraft.api.session.host", baseUrl);
    }

    /** Signs Alex in to the service with a key pair from the game's services, as the mod signs in its player. */
    public static RocketClient connectAlex() throws Exception {
        UUID alex = UUID.fromString(ALEX);
        ProfileKeyPair keys = new KeypairManager("alex-token", Proxy.NO_PROXY, EnvironmentParser.getEnvironmentFromProperties().orElseThrow(), alex,
                Files.createTempDirectory("keys")).prepareKeyPair().get(10, TimeUnit.SECONDS).orElseThrow();
        return RocketClient.builder().url(RocketProperties.GAME_INTERFACE_URL).auth(MinecraftKeypairAuth.builder().profileId(alex)
                .expiry(keys.publicKey().data().expiresAt()).signature(Base64.getEncoder().encodeToString(keys.publicKey().data().keySignature()))
                .keyPair(new KeyPair(keys.publicKey().data().key(), keys.privateKey())).build())
                .build(RocketClientFactory.getScheduledThreadPool()).get(30, TimeUnit.SECONDS);
    }

    /** Creates the game for Steve in a fresh game directory, constructs the mod and runs the client setup. */
    public static RocketClientMod boot(boolean withMetadata) {
        try {
            Path metadata = Paths.get("config/metadata.json");
            Files.deleteIfExists(metadata);
            if (withMetadata) {
                Files.createDirectories(metadata.getParent());
                Files.copy(Paths.get("../stubs/gamedir/config/metadata.json"), metadata, StandardCopyOption.REPLACE_EXISTING);
            }
            new Minecraft(new User("Steve", STEVE, "steve-token"), Files.createTempDirectory("game").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new RocketClientModForge();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        return RocketClientMod.getInstance();
    }

    /** Boots the mod against the service and waits until it is signed in, has its layouts and checked its version. */
    public static RocketClientMod start() {
        service();
        RocketClientMod mod = boot(true);
        waitFor(() -> mod.getClientHandler().isDone() && !mod.getClientHandler().isCompletedExceptionally()
                && mod.getLayoutRepository().getLayout("main") != null && mod.getGlobalVariables().contains("gameServerId"));
        return mod;
    }

    /** Runs the game's ticks (the render-thread queue, the screen and the toasts). */
    public static void runTicks() {
        for (int i = 0; i < 3; i++) {
            Minecraft.m_91087_().tick();
        }
    }

    /** Opens the title screen, presses the mod's button and answers the text the next screen draws. */
    public static String pressModButton() {
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        return pressShownModButton();
    }

    /** Presses the mod's button on the title screen that is shown and answers the text the next screen draws. */
    public static String pressShownModButton() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91080_.children().stream().filter(FTBWorldsButton.class::isInstance).map(FTBWorldsButton.class::cast).findFirst().orElseThrow().m_5691_();
        runTicks();
        return String.join(" ", minecraft.screenText());
    }

    /** Ticks the game until the condition holds; fails after 30 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            runTicks();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
