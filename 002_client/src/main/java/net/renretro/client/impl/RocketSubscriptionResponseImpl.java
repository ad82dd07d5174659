/*
 * Keeps one GraphQL subscription on a RocketClientImpl alive across dropped connections. subscribe
 * stores the caller's consumer and completion callback, then attemptSubscription opens the
 * subscription through the client and records its close action and the time of the attempt. Errors
 * and closes return through the ResponseHandler into handleReconnection, which counts quick
 * failures, waits a delay from getReconnectDuration and calls attemptSubscription again, or ends
 * the subscription when resubOnError is false. The unsubscribed flag is shared by all these paths
 * and stops further attempts once unsubscribe has run. An optional max-lifetime timer calls
 * unsubscribe itself.
 */
package net.renretro.client.impl;

import java.time.Duration;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import net.renretro.client.api.RocketSubscriptionResponse;
import net.renretro.client.impl.error.AlreadySubscribedException;
import net.renretro.client.impl.error.AlreadyUnsubscribedException;
import net.renretro.client.impl.graphql.Subscription;
import net.renretro.client.impl.graphql.UnexpectedCloseException;

import org.jetbrains.annotations.Nullable;

@Slf4j
public class RocketSubscriptionResponseImpl<T> implements RocketSubscriptionResponse<T> {

  /**
   * One shared Random adds up to a second of jitter to reconnect delays.
   */
  private static final Random RANDOM = new Random();

  private final RocketClientImpl client;
  private final String command;
  private final Class<T> responseClass;
  private final String rootField;
  private final Map<String, Object> variables;
  /**
   * This is the timer that calls unsubscribe once maxLifetime passes. It is null when no lifetime
   * was given.
   */
  private final ScheduledFuture<?> maxLifetimeCancellable;
  private final boolean resubOnError;
  private Consumer<T> consumer;
  private Runnable completeRunnable;
  /**
   * This closes the live subscription. It is replaced on every attempt, so unsubscribe closes the
   * most recent one.
   */
  private Runnable cancellable;
  private final AtomicBoolean unsubscribed = new AtomicBoolean(false);
  /**
   * This holds the wall-clock milliseconds of the last attempt. handleReconnection uses it to
   * judge whether that connection lasted.
   */
  private long connectedAt;
  private int connectionAttempts = 0;

  public RocketSubscriptionResponseImpl(
      RocketClientImpl client,
      String command,
      Class<T> responseClass,
      String rootField,
      Map<String, Object> variables,
      Duration maxLifetime,
      boolean resubOnError
  ) {
    this.client = client;
    this.command = command;
    this.responseClass = responseClass;
    this.rootField = rootField;
    this.variables = variables;
    this.resubOnError = resubOnError;
    // The lifetime timer starts here in the constructor, not in subscribe, so time spent before
    // subscribe counts toward it.
    if (maxLifetime != null) {
      maxLifetimeCancellable = RocketScheduler.schedule(
          this::unsubscribe,
          maxLifetime
      );
    } else {
      maxLifetimeCancellable = null;
    }
  }

  @Override
  public void subscribe(@NonNull Consumer<T> consumer, @NonNull Runnable onComplete) {
    // A non-null consumer means subscribe has already run, so a second call throws.
    if (this.consumer != null) {
      throw new AlreadySubscribedException();
    }

    if (unsubscribed.get()) {
      throw new AlreadyUnsubscribedException();
    }

    // Wrapping the caller's consumer means an exception it throws is logged here and is not
    // rethrown to the response handler.
    this.consumer = message -> {
        try {
            consumer.accept(message);
        } catch (Exception e) {
          log.error("An error occurred handling subscription message", e);
        }
    };

    this.completeRunnable = onComplete;

    attemptSubscription();
  }

  @Override
  public synchronized void unsubscribe() {
    if (unsubscribed.get()) {
      throw new AlreadyUnsubscribedException();
    }

    unsubscribed.set(true);

    if (cancellable != null) {
      cancellable.run();
    }

    if (maxLifetimeCancellable != null) {
      // Cancelling the timer stops it from later calling unsubscribe and hitting the
      // already-unsubscribed exception above.
      maxLifetimeCancellable.cancel(true);
    }
  }

  private synchronized void attemptSubscription() {
    // This check stops retries that were scheduled before unsubscribe from reopening the
    // subscription.
    if (unsubscribed.get()) {
      log.debug("Subscription already unsubscribed. Not attempting to resubscribe.");
      return;
    }

    // While the client is paused, this attempt is handed to the client to run again for its next
    // connection instead of opening now.
    if (this.client.isPaused()) {
      this.client.registerTaskForNewConnection(this::attemptSubscription);
      return;
    }

    Subscription subscription = client.executeSubscription(
      command,
      responseClass,
      rootField,
      variables,
      new ResponseHandler<T>() {
        @Override
        public void handle(T response) {
          consumer.accept(response);
        }

        @Override
        public void handleError(Throwable error) {
          handleReconnection(error);
        }

        @Override
        public void onComplete() {
          // A close that arrives while the client is paused is treated as a drop to retry, not as
          // the end of the stream.
          if (RocketSubscriptionResponseImpl.this.client.isPaused()) {
            handleReconnection(null);
          } else {
            if (completeRunnable != null) {
              completeRunnable.run();
            }
          }
        }
      }
    );
    connectedAt = System.currentTimeMillis();
    this.cancellable = subscription::close;
  }

  /**
   * Handle reconnection
   * @param throwable The throwable that has caused the possible reconnection, if the closure was graceful this will be null
   */
  private CompletableFuture<Void> handleReconnection(@Nullable Throwable throwable) {
    try {
      // A failure within the initialisation timeout plus 5000 ms of the last attempt counts as one
      // more consecutive attempt, for example 3 becomes 4. A later failure means the connection
      // held, so the count restarts at 1.
      if ((connectedAt + (RocketClientConnectionImpl.WEBSOCKET_INITIALISATION_TIMEOUT_MS + 5000)) > System.currentTimeMillis()) {
        connectionAttempts++;
      } else {
        connectionAttempts = 1; // Connection successfully established
      }

      CompletableFuture<Void> future = new CompletableFuture<>();
      // A 1008 close on the first attempt resubscribes immediately, without a reconnect delay
      if (connectionAttempts == 1 && throwable instanceof UnexpectedCloseException unexpectedClose && unexpectedClose.getStatusCode() == 1008) {
        future.complete(null);
      } else if (!resubOnError) {
        if (throwable != null) {
          log.error("Error occurred with subscription. Not reconnecting. {}", throwable.toString(), throwable);
          future.completeExceptionally(throwable);
        } else if (completeRunnable != null) {
          completeRunnable.run();
        }
        return future;
      } else { // Connected but then dropped

        Duration reconnectDuration = getReconnectDuration(connectionAttempts);

        if (throwable != null) {
          log.error("Error occurred with subscription. Reconnecting in {} seconds. {}", reconnectDuration.getSeconds(), throwable.toString(), throwable);
        } else {
          log.debug("Connection for subscription paused. Reconnecting in {} seconds. ", reconnectDuration.getSeconds());
        }
        // The future completes only after the delay, and that completion is what triggers the
        // resubscribe chain below.
        RocketScheduler.schedule(() -> future.complete(null), reconnectDuration);
      }

      // attemptSubscription runs only when the future completes normally. Any exception, including
      // one thrown by attemptSubscription, is logged by whenComplete.
      return future
          .thenAccept((aVoid) -> {
              attemptSubscription();
          }).whenComplete((ignored, e) -> {
              if (e != null) {
                log.error("Error occurred while attempting to resubscribe", e);
                e.printStackTrace();
              }
      });
    } catch (Throwable t) {
      // Catching everything keeps a failure here from escaping into the subscription's handler,
      // and the method then returns an already completed future.
      log.error("Error occurred while attempting to resubscribe: {}", t.toString(), t);
    }

    return CompletableFuture.completedFuture(null);
  }

  private Duration getReconnectDuration(int connectionAttempts) {
    // After 10 or more attempts, reduce the frequency of attempts to 20 to 23 seconds
    if (connectionAttempts < 10) {
      // For attempt 1 this gives 2000 to 2999 ms, and for attempt 9 it gives 18000 to 18999 ms.
      return Duration.ofMillis(Math.max(1, connectionAttempts * 2L) * 1000 + RANDOM.nextInt(1000));
    } else {
      return Duration.ofSeconds(20 + RANDOM.nextInt(3));
    }
  }
}
