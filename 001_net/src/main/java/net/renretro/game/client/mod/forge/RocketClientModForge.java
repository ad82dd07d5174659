/*
 * On construction it registers the client config and loads RocketClientMod with the current-target
 * supplier and the config directory. It then subscribes itself to the mod bus and a GameEvents
 * instance to the game bus. The mod-bus handler sets up the key pair once client setup fires, and
 * the game-bus handlers add a button to the title screen and tell the mod when a session starts or
 * ends.
 */
package net.renretro.game.client.mod.forge;

import architectury_inject_rocketgamemods_common_1b8cd20687f14e0db3ae1cad99bc0654_5d6c9d204f65f6e724f995f3d8d82168f520c1854cebb30349ff68bb15d2ac86rgp_client106devjar.PlatformMethods;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.config.RocketClientModConfig;
import net.renretro.game.client.mod.ui.FTBWorldsButton;

/**
 * The mod's start on Forge: registers its config, loads the mod and joins it to the game's events.
 */
@Mod("rgp_client")
public class RocketClientModForge {
    public RocketClientModForge() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, RocketClientModConfig.SPEC);
        // Runs before either bus registration, so the mod is loaded before any handler here calls
        // getInstance.
        RocketClientMod.load(PlatformMethods::getCurrentTarget, FMLPaths.CONFIGDIR.get());
        // Registering this instance on the mod event bus is how onClientSetup receives
        // FMLClientSetupEvent.
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
        MinecraftForge.EVENT_BUS.register(new GameEvents());
    }

    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Key files go into a profilekeys directory under the path taken from f_91069_.
        RocketClientMod.getInstance().initializeKeypair(minecraft.m_91094_(), minecraft.m_91096_(), minecraft.f_91069_.toPath().resolve("profilekeys"));
    }

    public static class GameEvents {
        @SubscribeEvent
        public void onScreenInit(ScreenEvent.InitScreenEvent.Post event) {
            if (event.getScreen() instanceof TitleScreen screen) {
                // Below the title screen's own buttons (its last row is at height / 4 + 132).
                FTBWorldsButton button = FTBWorldsButton.createVanilla(screen.f_96543_ / 2 - 100, screen.f_96544_ / 4 + 156, 200, 20);
                // createVanilla can return null, in which case the title screen gets no button.
                if (button != null) {
                    event.addListener(button);
                }
            }
        }

        @SubscribeEvent
        public void onLoggedIn(ClientPlayerNetworkEvent.LoggedInEvent event) {
            // Login and logout map one-to-one onto onSessionActive and onSessionInactive.
            RocketClientMod.getInstance().onSessionActive();
        }

        @SubscribeEvent
        public void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
            RocketClientMod.getInstance().onSessionInactive();
        }
    }
}
