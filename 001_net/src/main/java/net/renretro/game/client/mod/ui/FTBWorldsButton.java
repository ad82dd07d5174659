/*
 * Builds the FTB Worlds button and handles what happens when it is pressed. createVanilla places
 * the button at configured coordinates, falling back to defaults. If the client-handler future has
 * already failed, the button it returns only shows the error screen; otherwise a press goes
 * through buttonPressed. After a failed version check, buttonPressed waits for the handler and
 * rechecks version support before calling openMainScreen. openMainScreen opens the configured
 * layout only when the handler future is done and connected; otherwise openErrorScreen derives a
 * reason from the future's state.
 */
package net.renretro.game.client.mod.ui;

import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.config.RocketClientModConfig;
import net.renretro.game.client.mod.ui.template.layout.LayoutTemplate;
import net.renretro.game.client.mod.util.RenderThreadUtils;

import org.jetbrains.annotations.Nullable;

public class FTBWorldsButton extends Button {
    private FTBWorldsButton(int x, int y, int width, int height, Component message, OnPress onPress, @Nullable OnTooltip tooltip) {
        // A null tooltip is replaced by f_93716_, so the superclass never receives null.
        super(x, y, width, height, message, onPress, tooltip == null? f_93716_ : tooltip);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public static FTBWorldsButton createVanilla(int defaultX, int defaultY, int width, int height) {
        // A config value of -1 means the default is used.
        final Integer configX = RocketClientModConfig.CONFIG.titleScreenButtonX.get();
        final Integer configY = RocketClientModConfig.CONFIG.titleScreenButtonY.get();
        final CompletableFuture<RocketClientHandler> clientHandler = RocketClientMod.getInstance().getClientHandler();

        // Only a future that has already failed is caught here. A pending future still gets the
        // normal button, and its state is checked again on press.
        if (clientHandler.isCompletedExceptionally()) {
            // Because the future has already failed, exceptionally runs its function right away on
            // this thread, so this only logs the cause; the returned future is discarded.
            clientHandler.exceptionally(t -> {
                RocketClientMod.getLogger().error("An error occurred when creating FTB Worlds button!", t);
                return null;
            });

            return FTBWorldsButton.errorButton(configX == -1 ? defaultX : configX, configY == -1 ? defaultY : configY, width, height, clientHandler);
        }

        return builder()
                .message(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"))
                .bounds(configX == -1 ? defaultX : configX, configY == -1 ? defaultY : configY, width, height)
                .onPress((button) -> FTBWorldsButton.buttonPressed())
                .build();
    }

    public static void buttonPressed() {
        final CompletableFuture<RocketClientHandler> clientHandler = RocketClientMod.getInstance().getClientHandler();

        // The press is deferred only after a failed version check. First the handler must
        // complete, then processVersionSupport must report true without error. A handler failure,
        // an exception or a false result all lead to the error screen. Both stages run on
        // RENDER_THREAD_EXECUTOR.
        if (RocketClientMod.getInstance().hasFailedVersionCheck()) {
            clientHandler.whenCompleteAsync((client, e) -> {
                if (e != null) {
                    openErrorScreen(clientHandler);
                    return;
                }

                RocketClientMod.getInstance().processVersionSupport(client).whenCompleteAsync((supported, ex) -> {
                    if (ex == null && supported) {
                        openMainScreen(clientHandler);
                        return;
                    }

                    openErrorScreen(clientHandler);
                }, RenderThreadUtils.RENDER_THREAD_EXECUTOR);
            }, RenderThreadUtils.RENDER_THREAD_EXECUTOR);

            return;
        }

        // Without a failed version check the main screen is requested at once, and openMainScreen
        // deals with a pending or unconnected handler.
        openMainScreen(clientHandler);
    }

    public static void openMainScreen(CompletableFuture<RocketClientHandler> clientHandler) {
        try {
            // The layout id is read from config each time the runnable runs. A missing layout
            // throws, the outer catch logs it, and the current screen stays in place.
            final Runnable titleScreenRunnable = () -> {
                final LayoutTemplate template = RocketClientMod.getInstance().getLayoutRepository().getLayout(RocketClientModConfig.CONFIG.titleScreenLayout.get());

                if (template == null) {
                    throw new IllegalStateException("Cannot find layout with id " + RocketClientModConfig.CONFIG.titleScreenLayout.get());
                }

                Minecraft.m_91087_().m_91152_(template.createScreen(null));
            };

            // isDone is checked first so join cannot block the caller. A future that completed
            // exceptionally goes to the error screen, which shows its reason.
            if (clientHandler.isDone() && !clientHandler.isCompletedExceptionally() && clientHandler.join().isConnected()) {
                titleScreenRunnable.run();
            } else {
                openErrorScreen(clientHandler);
            }
        } catch (Throwable t) {
            RocketClientMod.getLogger().error("An error occurred when creating FTB Worlds button!", t);
        }
    }

    private static FTBWorldsButton errorButton(int x, int y, int width, int height, CompletableFuture<RocketClientHandler> clientHandler) {
        return builder()
                .message(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"))
                .bounds(x, y, width, height)
                .onPress((button) -> FTBWorldsButton.openErrorScreen(clientHandler))
                .build();
    }

    /**
     * On press, the current screen is remembered and a confirm screen is shown with url as its
     * translation key. On confirm, url is passed to Util.m_137581_().m_137646_, and the remembered
     * screen is set again whichever answer is chosen.
     */
    private static FTBWorldsButton inBetaButton(int x, int y, int width, int height, String url) {
        return builder()
                .message(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"))
                .bounds(x, y, width, height)
                .onPress((button) -> {
                    // This screen is captured before the switch, so the same screen comes back
                    // after either answer.
                    final Screen currentScreen = Minecraft.m_91087_().f_91080_;

                    Minecraft.m_91087_().m_91152_(new ConfirmScreen(result -> {
                        if (result) {
                            try {
                                Util.m_137581_().m_137646_(url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        Minecraft.m_91087_().m_91152_(currentScreen);
                    },
                            new TranslatableComponent("rgp_client.early_access_no_access"),
                            new TranslatableComponent(url)));
                }).build();
    }

    private static void openErrorScreen(CompletableFuture<RocketClientHandler> clientHandler) {
        String reason;

        // For a failed future, join rethrows, so the reason always comes from the catch. It uses
        // the wrapped cause's message when there is one, since join wraps failures in
        // CompletionException, and the throwable's own message otherwise.
        if (clientHandler.isCompletedExceptionally()) {
            try {
                reason = "Please try again later.";

                clientHandler.join();
            } catch (Throwable t) {
                if (t.getCause() != null) {
                    reason = t.getCause().getMessage();
                } else {
                    reason = t.getMessage();
                }
            }
        } else if (!clientHandler.isDone()) {
            reason = "A connection could not be established to the FTB Worlds service. Please ensure you are connected to the internet.";
        } else {
            // Reached when the future completed normally, for example with a handler that is not
            // connected. The printed stack trace shows which path asked for the error screen.
            reason = "Please try again later.";

            new Throwable().printStackTrace();
        }

        // reason fills the argument of the service_unavailable translation.
        final MultilineErrorScreen errorScreen = new MultilineErrorScreen(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"),
                new TranslatableComponent("rgp_client.gui.service_unavailable", reason));

        Minecraft.m_91087_().m_91152_(errorScreen);
    }

    /**
     * Collects the button fields through chained setters. Width defaults to 150, height to 20, and
     * x and y to 0; bounds is pos followed by size.
     */
    public static class Builder {
        private Component message;
        private OnPress onPress;
        @Nullable
        private OnTooltip tooltip;

        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder message(Component message) {
            this.message = message;
            return this;
        }

        public Builder onPress(OnPress onPress) {
            this.onPress = onPress;
            return this;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder bounds(int x, int y, int width, int height) {
            return pos(x, y).size(width, height);
        }

        public Builder tooltip(@Nullable OnTooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /**
         * message and onPress are required. tooltip may stay null, because the constructor
         * substitutes a default.
         */
        public FTBWorldsButton build() {
            if (message == null) {
                throw new IllegalStateException("Cannot create button without message");
            }

            if (onPress == null) {
                throw new IllegalStateException("Cannot create button without onPress");
            }

            return new FTBWorldsButton(x, y, width, height, message, onPress, tooltip);
        }
    }
}
