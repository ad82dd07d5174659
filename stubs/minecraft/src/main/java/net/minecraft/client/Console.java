// Stand-in for the game's window, for running the mod outside the game.
package net.minecraft.client;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// A frame every 50 ms on the render thread, and the launcher's console commands, each run after a frame.
public class Console {
    private static final Logger LOGGER = LoggerFactory.getLogger("Console");
    private static final StringBuilder OUT = new StringBuilder();

    public static void print(String line) {
        System.out.println(line);
        synchronized (OUT) {
            OUT.append(line).append('\n');
        }
    }

    public static Function<String, String> start(String username, String uuid, String accessToken, List<String> modClasses) throws Exception {
        ScheduledExecutorService render = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "Render thread");
            thread.setDaemon(true);
            thread.setContextClassLoader(Console.class.getClassLoader());
            return thread;
        });
        Minecraft minecraft = render.submit(() -> boot(username, uuid, accessToken, modClasses)).get();
        render.scheduleWithFixedDelay(() -> {
            try {
                minecraft.tick();
            } catch (RuntimeException e) {
                LOGGER.error("Frame failed", e);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        return line -> {
            String[] words = line.strip().split("\\s+");
            try {
                if (words[0].equals("wait")) {
                    Thread.sleep(Long.parseLong(words[1]));
                }
                render.submit(() -> {
                    minecraft.tick();
                    command(minecraft, words);
                    return null;
                }).get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
                print("Error: " + e.getCause());
            } catch (Exception e) {
                print("Error: " + e);
            }
            if (words[0].equals("quit")) {
                render.shutdown();
            }
            synchronized (OUT) {
                String printed = OUT.toString();
                OUT.setLength(0);
                return printed;
            }
        };
    }

    private static Minecraft boot(String username, String uuid, String accessToken, List<String> modClasses) throws Exception {
        Minecraft minecraft = new Minecraft(new User(username, uuid, accessToken), new File("").getAbsoluteFile());
        for (String name : modClasses) {
            Class<?> type = Class.forName(name, true, Console.class.getClassLoader());
            ModLoadingContext.get().setActiveMod(type.getAnnotation(Mod.class).value());
            type.getConstructor().newInstance();
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        minecraft.m_91152_(new TitleScreen());
        return minecraft;
    }

    private static void command(Minecraft minecraft, String[] words) {
        Screen screen = minecraft.f_91080_;
        switch (words[0]) {
            case "", "wait", "quit" -> { }
            case "screen" -> {
                if (screen == null) {
                    print(minecraft.isInGame() ? "In game, no screen" : "No screen");
                    return;
                }
                print("Screen: " + screen.m_96636_().getString());
                List<GuiEventListener> children = screen.children();
                for (int i = 0; i < children.size(); i++) {
                    print("[" + (i + 1) + "] " + (children.get(i) instanceof AbstractWidget widget
                            ? widget.m_6035_().getString() : children.get(i).getClass().getSimpleName()));
                }
                print("Text drawn:");
                minecraft.screenText().forEach(text -> print("  " + text));
            }
            case "press" -> {
                int i = Integer.parseInt(words[1]) - 1;
                if (screen != null && i >= 0 && i < screen.children().size() && screen.children().get(i) instanceof AbstractWidget widget) {
                    widget.m_5691_();
                } else {
                    print("No widget " + words[1]);
                }
            }
            case "esc" -> {
                if (screen != null) {
                    screen.m_7379_();
                }
            }
            case "pause" -> {
                if (minecraft.isInGame()) {
                    minecraft.m_91152_(new PauseScreen(true));
                } else {
                    print("Not in game");
                }
            }
            case "connect" -> ConnectScreen.m_169267_(screen, minecraft, ServerAddress.m_171864_(words[1]), new ServerData("Minecraft Server", words[1], false));
            case "toasts" -> {
                List<List<String>> toasts = minecraft.m_91300_().shown();
                if (toasts.isEmpty()) {
                    print("No toasts");
                }
                for (int i = 0; i < toasts.size(); i++) {
                    print("Toast " + (i + 1) + ": " + String.join(" | ", toasts.get(i)));
                }
            }
            default -> print("Commands: screen, press N, esc, pause, connect HOST:PORT, toasts, wait MS, quit");
        }
    }
}
