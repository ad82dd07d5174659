/*
 * Keeps one signed-in connection to the service, opened through a Vert.x WebSocket client, and
 * routes GraphQL queries and subscriptions through it. connect signs in through
 * MinecraftKeypairHandler and opens a RocketClientConnectionImpl with the access token. Then, on
 * the given executor, it publishes that connection in the volatile connection field and runs the
 * tasks queued by registerTaskForNewConnection. pause closes the connection and stops reconnecting
 * until unpause; disconnect also closes the Vert.x instance. When the live connection closes on
 * its own, onUnexpectedClose clears it and retry schedules a new connect two seconds later,
 * repeating after each failure while the client is neither paused nor disconnected.
 */
package net.renretro.client.impl;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.vertx.core.Vertx;
import io.vertx.core.http.WebSocketClient;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import net.renretro.client.api.QueryResponse;
import net.renretro.client.api.RocketClient;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.client.impl.auth.minecraft.keypair.MinecraftKeypairHandler;
import net.renretro.client.impl.graphql.Subscription;

import org.jetbrains.annotations.Nullable;

@Slf4j
public class RocketClientImpl implements RocketClient {

  /**
   * Shared with HttpUtils.convertToType, so HTTP bodies and GraphQL data are read with the same
   * Gson settings.
   */
  public static final Gson GSON = new Gson();
  private static final Duration RECONNECT_DELAY = Duration.ofSeconds(2);

  private final String url;
  private final MinecraftKeypairAuth auth;
  private final Map<String, String> headers;
  private final Executor executor;
  /**
   * Each client owns its own Vert.x instance; disconnect closes it and also sets disconnected,
   * which stops unpause and retry from connecting again.
   */
  @Getter
  private final Vertx vertx = Vertx.vertx();
  private final WebSocketClient webSocketClient = vertx.createWebSocketClient();
  /**
   * Guarded by synchronized(this); holds tasks registered while no connection is published, until
   * the next connect drains them.
   */
  private final List<Runnable> tasksForNewConnection = new ArrayList<>();
  /**
   * Null while not connected; set only under the lock by connect, cleared by closeConnection and
   * onUnexpectedClose, but read without the lock by isConnected, isPaused and subscribe.
   */
  private volatile RocketClientConnectionImpl connection;
  private volatile boolean paused;
  private volatile boolean disconnected;

  public RocketClientImpl(String url, MinecraftKeypairAuth auth, Map<String, String> headers, Executor executor) {
    this.url = url;
    this.auth = auth;
    // Copied so later changes to the caller's map do not reach reconnects; Map.copyOf also throws
    // NullPointerException on a null key or value.
    this.headers = Map.copyOf(headers);
    this.executor = executor;
  }

  /**
   * Signs in, opens the connection, then runs the tasks waiting for it.
   */
  public CompletableFuture<RocketClient> connect() {
    return MinecraftKeypairHandler.INSTANCE.authenticate(this, auth)
        .thenCompose(token -> RocketClientConnectionImpl.open(vertx, webSocketClient, url, headers, token.accessToken(),
            executor, this::onUnexpectedClose))
        .thenApplyAsync(opened -> {
          List<Runnable> tasks;
          synchronized (this) {
            if (paused || disconnected) { // paused while connecting
              // A pause or disconnect that raced with sign-in wins: the fresh connection is closed
              // instead of published, and the future still completes with this client.
              opened.close();
              return this;
            }
            connection = opened;
            // Copied and cleared under the lock but run outside it, so a task that calls
            // registerTaskForNewConnection (same lock) runs at once against the new connection.
            tasks = new ArrayList<>(tasksForNewConnection);
            tasksForNewConnection.clear();
          }
          tasks.forEach(Runnable::run);
          return this;
        }, executor);
  }

  @Override
  public boolean isConnected() {
    return connection != null;
  }

  public boolean isPaused() {
    // Also true before the first connection and after an unexpected close, so queued tasks wait in
    // those cases too.
    return paused || connection == null;
  }

  public void registerTaskForNewConnection(Runnable task) {
    synchronized (this) {
      // The check and the add share the lock with connect's drain, so a task is either queued
      // before the drain or sees the published connection; it is never dropped.
      if (isPaused()) {
        tasksForNewConnection.add(task);
        return;
      }
    }
    task.run();
  }

  @Override
  public void pause() {
    // paused is set before closing, so a connect still in flight discards its connection and a
    // scheduled retry skips its attempt.
    paused = true;
    closeConnection();
  }

  @Override
  public void unpause() {
    // Does nothing after disconnect or when not paused; a failed connect hands off to retry, which
    // keeps trying every two seconds.
    if (paused && !disconnected) {
      paused = false;
      connect().exceptionally(this::retry);
    }
  }

  @Override
  public void disconnect() {
    disconnected = true;
    closeConnection();
    vertx.close();
  }

  public CompletableFuture<QueryResponse> executeQuery(String query, @Nullable Map<String, Object> variables) {
    // Completes with the first payload; a stream ending before any payload fails it, and a later
    // onComplete is ignored because the future is already done. When not connected, subscribe
    // reports the error at once and the future fails.
    CompletableFuture<QueryResponse> future = new CompletableFuture<>();
    subscribe(query, variables, new ResponseHandler<>() {
      @Override
      public void handle(JsonObject payload) {
        future.complete(toResponse(payload));
      }

      @Override
      public void handleError(Throwable error) {
        future.completeExceptionally(error);
      }

      @Override
      public void onComplete() {
        future.completeExceptionally(new IllegalStateException("Request completed without a result"));
      }
    });
    return future;
  }

  public <T> Subscription executeSubscription(String command, Class<T> responseClass, String rootField,
      @Nullable Map<String, Object> variables, ResponseHandler<T> handler) {
    // Each payload goes through read; a conversion or GraphQL error goes to handler.handleError
    // instead of handle, and this wrapper does not close the subscription.
    return subscribe(command, variables, new ResponseHandler<>() {
      @Override
      public void handle(JsonObject payload) {
        T response;
        try {
          response = read(toResponse(payload), rootField, responseClass);
        } catch (RuntimeException e) {
          handler.handleError(e);
          return;
        }
        handler.handle(response);
      }

      @Override
      public void handleError(Throwable error) {
        handler.handleError(error);
      }

      @Override
      public void onComplete() {
        handler.onComplete();
      }
    });
  }

  /**
   * @return data.rootField read into the type
   * @throws IllegalStateException when the response holds GraphQL errors
   */
  public static <T> T read(QueryResponse response, String rootField, Type type) {
    if (response.getErrors() != null && !response.getErrors().isEmpty()) {
      throw new IllegalStateException("GraphQL errors: " + response.getErrors());
    }
    // A missing data object or root field passes null, for which Gson returns null. For data
    // {"playerServers":{...}} and rootField playerServers, the inner object is read.
    return GSON.fromJson(response.getData() == null ? null : response.getData().get(rootField), type);
  }

  private static QueryResponse toResponse(JsonObject payload) {
    // A member of the wrong JSON type, such as "data": null, becomes null here rather than
    // failing.
    return new QueryResponse(
        payload.get("data") instanceof JsonObject data ? data : null,
        payload.get("errors") instanceof JsonArray errors ? errors : null
    );
  }

  private Subscription subscribe(String query, @Nullable Map<String, Object> variables, ResponseHandler<JsonObject> handler) {
    // Read once into a local so a concurrent close cannot null it between the check and the call.
    RocketClientConnectionImpl current = connection;
    if (current == null) {
      handler.handleError(new IllegalStateException("Not connected"));
      // The error is reported first; the returned close does nothing, so callers can still call
      // it.
      return () -> {};
    }
    return current.subscribe(query, variables, handler);
  }

  private void closeConnection() {
    RocketClientConnectionImpl current;
    // Swap under the lock, close outside it; only the caller that took the non-null connection
    // closes it, so a second call does nothing.
    synchronized (this) {
      current = connection;
      connection = null;
    }
    if (current != null) {
      current.close();
    }
  }

  private void onUnexpectedClose(RocketClientConnectionImpl closed) {
    synchronized (this) {
      // A close from a connection already replaced, or cleared by pause or disconnect, is ignored,
      // so only the live connection starts a reconnect.
      if (connection != closed) {
        return;
      }
      connection = null;
    }
    retry(new IllegalStateException("Connection lost"));
  }

  private RocketClient retry(Throwable error) {
    // Returns null so it can serve as exceptionally's value; the reconnect itself runs later on
    // the shared scheduler.
    log.warn("Not connected to Rocket ({}), reconnecting in {} seconds", error.toString(), RECONNECT_DELAY.getSeconds());
    RocketScheduler.schedule(() -> {
      // Rechecked when the timer fires: a pause, a disconnect or a connection made in the meantime
      // cancels this attempt.
      if (!paused && !disconnected && connection == null) {
        connect().exceptionally(this::retry);
      }
    }, RECONNECT_DELAY);
    return null;
  }
}
