/*
 * Downloads a world for a game server when a layout element is pressed. gameServerId and
 * selectedWorldId are read from the variable storage, an optional loading screen is shown, and the
 * client handler is asked for a DOWNLOAD_WORLD subscription. The first response's URL goes to
 * Util.m_137581_().m_137650_. Then the screen that was current before loading is restored, and the
 * onComplete callbacks are queued through RenderSystem.m_69879_. Failures are logged and shown on
 * a MultilineErrorScreen.
 */
package net.renretro.game.client.mod.ui.template.callback.type;

import com.google.gson.annotations.SerializedName;
import com.mojang.blaze3d.systems.RenderSystem;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.client.RocketRequests;
import net.renretro.game.client.mod.ui.MultilineErrorScreen;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.layout.LayoutTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

public class DownloadWorldCallback extends ElementCallback {
    /**
     * Both fields are filled from JSON under their serialized names. Either may be absent: a null
     * loadingScreen skips the loading screen and the later restore, and a null onComplete skips
     * the callbacks.
     */
    @SerializedName("loading_screen")
    private LayoutTemplate loadingScreen;
    @SerializedName("on_complete")
    private ElementCallback onComplete;

    public DownloadWorldCallback(String action) {
        super(action);
    }

    @Override
    public void onPress(TemplateScreen screen, @Nullable final CallbackHolder holder, VariableStorage variableStorage) {
        if (!variableStorage.contains("gameServerId")) {
            handleFailure("Unable to download world: Could not find game server id.", null, null, new Throwable());
            return;
        }

        final String gameServerId = variableStorage.retrieve("gameServerId");

        if (!variableStorage.contains("selectedWorldId")) {
            handleFailure("Unable to download world: A world was not selected.", gameServerId, null, new Throwable());
            return;
        }
        // The stored value is unboxed into an int, so it must be a non-null Integer.
        final int worldId = variableStorage.retrieve("selectedWorldId");

        // The previous screen is remembered only when a loading screen will replace it; otherwise
        // it is null and nothing is restored later.
        final Screen currentScreen = loadingScreen == null ? null : screen.getMinecraft().f_91080_;

        if (loadingScreen != null) {
            screen.getMinecraft().m_91152_(loadingScreen.createScreen(variableStorage));
        }

        // executeSubscription runs once the handler future completes. If the handler failed or
        // executeSubscription threw, e is set and handleFailure reports it with both ids.
        RocketClientMod.getInstance().getClientHandler()
                .thenApply(client -> client.executeSubscription(RocketRequests.DOWNLOAD_WORLD, Map.of("gameServerId", gameServerId, "worldId", worldId)))
                .whenComplete((subscription, e) -> {
                    if (e != null) {
                        handleFailure("Failed to download world: " + e.getMessage(), gameServerId, worldId, e);
                        return;
                    }

                    subscription.subscribe(response -> {
                        // Unsubscribing on the first response means only one URL is opened per
                        // press.
                        subscription.unsubscribe();

                        final String url = response.getUrl();

                        try {
                            Util.m_137581_().m_137650_(URI.create(url).toURL());
                        } catch (MalformedURLException ex) {
                            RocketClientMod.getLogger().error("Unable to download world: Failed to open world download URL. {}", url, ex);
                            return;
                        }

                        if (currentScreen != null) {
                            // The restore is queued through RenderSystem.m_69879_ ahead of the
                            // completion callbacks.
                            RenderSystem.m_69879_(() -> screen.getMinecraft().m_91152_(currentScreen));
                        }

                        // Run callbacks on render thread
                        if (onComplete != null) {
                            RenderSystem.m_69879_(() -> CallbackHolder.runCallbacks(screen, holder, onComplete, variableStorage));
                        }
                    });
                });
    }

    /**
     * The reason is logged with both ids, either of which may be null, and with the exception. The
     * error screen then shows the raw reason text. Failures found before any request pass a fresh
     * Throwable, so the log still carries a stack trace.
     */
    private void handleFailure(String reason, @Nullable String gameServerId, @Nullable Integer worldId, Throwable exception) {
        RocketClientMod.getLogger().error("An error occurred (gameServerId: {}, worldId: {}): {}", gameServerId, worldId, reason, exception);

        RenderSystem.m_69879_(() -> {
            final MultilineErrorScreen errorScreen = new MultilineErrorScreen(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"),
                    new TextComponent(reason));

            Minecraft.m_91087_().m_91152_(errorScreen);
        });
    }
}
