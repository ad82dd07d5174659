// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderSystem {
    private static final Queue<Runnable> QUEUE = new ConcurrentLinkedQueue<>();

    public static void m_69879_(Runnable task) {
        QUEUE.add(task);
    }

    // Stand-in: the game's tick runs the queued tasks on the render thread.
    public static void runQueue() {
        for (Runnable task; (task = QUEUE.poll()) != null; ) {
            task.run();
        }
    }
}
