// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Console;

public class Util {
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "Worker-Main");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService m_183991_() {
        return BACKGROUND;
    }

    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        // Stand-in: prints the address instead of opening a browser.
        public void m_137646_(String url) {
            Console.print("Opening URL: " + url);
        }

        public void m_137650_(URL url) {
            m_137646_(url.toString());
        }
    }
}
