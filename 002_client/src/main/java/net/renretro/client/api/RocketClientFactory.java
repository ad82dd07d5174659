/*
 * Holds one shared scheduled pool of two daemon threads named rocket-scheduler, so the pool never
 * keeps the JVM alive.
 */
package net.renretro.client.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class RocketClientFactory {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "rocket-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    public static ScheduledExecutorService getScheduledThreadPool() {
        return POOL;
    }
}
