/*
 * Runs a task once after a delay on the factory's shared scheduled pool, converting the Duration
 * to milliseconds (2 s gives 2000).
 */
package net.renretro.client.impl;

import java.time.Duration;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.renretro.client.api.RocketClientFactory;

public final class RocketScheduler {
  public static ScheduledFuture<?> schedule(Runnable task, Duration delay) {
    return RocketClientFactory.getScheduledThreadPool().schedule(task, delay.toMillis(), TimeUnit.MILLISECONDS);
  }
}
