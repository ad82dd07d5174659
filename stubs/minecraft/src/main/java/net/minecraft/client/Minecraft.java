// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client;

import com.mojang.authlib.EnvironmentParser;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.YggdrasilEnvironment;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.net.Proxy;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final File f_91069_;
    private final User user;
    private final ToastComponent toasts = new ToastComponent(this);
    private final MinecraftSessionService sessionService = new MinecraftSessionService(
            EnvironmentParser.getEnvironmentFromProperties().orElse(YggdrasilEnvironment.PROD.getEnvironment()));
    private boolean inGame;
    private List<String> screenText = List.of();

    public Minecraft(User user, File gameDirectory) {
        instance = this;
        this.user = user;
        f_91069_ = gameDirectory;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    public Proxy m_91096_() {
        // Always no proxy here, where the game answers the proxy it was launched with.
        return Proxy.NO_PROXY;
    }

    public MinecraftSessionService m_91108_() {
        return sessionService;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public void m_91152_(Screen screen) {
        if (screen == null && !inGame) {
            screen = new TitleScreen();
        }
        f_91080_ = screen;
        if (screen != null) {
            // The screen is sized a fixed 400 by 240 here, where the game uses the window's
            // GUI-scaled size, and the previous screen is never told it was removed.
            screen.m_6575_(this, 400, 240);
        }
    }

    public void m_91399_() {
        if (inGame) {
            inGame = false;
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        }
    }

    public boolean isInGame() {
        return inGame;
    }

    // Stand-in: the player is in a server's world.
    public void joinGame() {
        inGame = true;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent());
        m_91152_(null);
    }

    // Stand-in for a frame: the queued render calls, then the screen and the toasts, drawn with the recording font.
    public void tick() {
        RenderSystem.runQueue();
        PoseStack pose = new PoseStack();
        f_91062_.drawn.clear();
        if (f_91080_ != null) {
            f_91080_.m_6305_(pose, 0, 0, 0);
        }
        screenText = List.copyOf(f_91062_.drawn);
        toasts.render(pose);
    }

    // Stand-in: the text the screen drew in the last frame.
    public List<String> screenText() {
        return screenText;
    }
}
