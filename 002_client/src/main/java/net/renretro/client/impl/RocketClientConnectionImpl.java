/*
 * Opens the socket, sends connection_init with a bearer token and completes acknowledged on
 * connection_ack; it fails instead on a connect error, an early close, or no ack within 10
 * seconds. Each subscribe registers an operation under a new numeric id, and incoming messages are
 * routed by id to that operation, whose handler calls run in order on the given executor. An error
 * message, a complete message or unsubscribing removes the operation. A socket close ends every
 * remaining operation with onComplete after close(), or with UnexpectedCloseException otherwise.
 */
package net.renretro.client.impl;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.vertx.core.Vertx;
import io.vertx.core.http.WebSocket;
import io.vertx.core.http.WebSocketClient;
import io.vertx.core.http.WebSocketConnectOptions;
import lombok.extern.slf4j.Slf4j;

import net.renretro.client.impl.graphql.Subscription;
import net.renretro.client.impl.graphql.UnexpectedCloseException;

import org.jetbrains.annotations.Nullable;

/**
 * One graphql-transport-ws connection over a Vert.x WebSocket.
 */
@Slf4j
public class RocketClientConnectionImpl {

  /**
   * Covers the whole open, from connecting to receiving the ack.
   */
  public static final long WEBSOCKET_INITIALISATION_TIMEOUT_MS = 10_000;

  /**
   * Callers' threads and the socket's handlers both touch this map, so it must be concurrent.
   */
  private final Map<String, Operation> operations = new ConcurrentHashMap<>();
  private final AtomicLong lastId = new AtomicLong();
  /**
   * It completes only once; later attempts return false, which the timer and onClose use to tell
   * whether they won.
   */
  private final CompletableFuture<RocketClientConnectionImpl> acknowledged = new CompletableFuture<>();
  private final Executor executor;
  private final Consumer<RocketClientConnectionImpl> onUnexpectedClose;
  /**
   * Null until the connect succeeds, and send drops messages while it is null.
   */
  private volatile WebSocket socket;
  /**
   * Marks the next close as expected, so operations end with onComplete rather than an error.
   */
  private volatile boolean closing;

  private RocketClientConnectionImpl(Executor executor, Consumer<RocketClientConnectionImpl> onUnexpectedClose) {
    this.executor = executor;
    this.onUnexpectedClose = onUnexpectedClose;
  }

  /**
   * @return completes once the service acknowledged the connection
   */
  static CompletableFuture<RocketClientConnectionImpl> open(Vertx vertx, WebSocketClient client, String url,
      Map<String, String> headers, String token, Executor executor, Consumer<RocketClientConnectionImpl> onUnexpectedClose) {
    RocketClientConnectionImpl connection = new RocketClientConnectionImpl(executor, onUnexpectedClose);
    WebSocketConnectOptions options = new WebSocketConnectOptions().setAbsoluteURI(url).addSubProtocol("graphql-transport-ws");
    headers.forEach(options::addHeader);
    client.connect(options).onComplete(socket -> connection.start(socket, token), connection.acknowledged::completeExceptionally);
    vertx.setTimer(WEBSOCKET_INITIALISATION_TIMEOUT_MS, timer -> {
      // Only a timer that wins the race to fail acknowledged closes the connection; if the socket
      // has not arrived yet, start closes it when it does.
      if (connection.acknowledged.completeExceptionally(new TimeoutException("No connection_ack from " + url))) {
        connection.close();
      }
    });
    return connection.acknowledged;
  }

  private void start(WebSocket socket, String token) {
    this.socket = socket;
    // A socket that arrives after the timeout already failed the open is closed at once.
    if (acknowledged.isDone()) {
      socket.close();
      return;
    }
    // Handlers are registered before connection_init is sent, so the ack cannot arrive unseen;
    // closeStatusCode may be null.
    socket.textMessageHandler(this::onMessage);
    socket.closeHandler(ignored -> onClose(socket.closeStatusCode()));
    JsonObject payload = new JsonObject();
    payload.addProperty("Authorization", "Bearer " + token);
    send("connection_init", null, payload);
  }

  Subscription subscribe(String query, @Nullable Map<String, Object> variables, ResponseHandler<JsonObject> handler) {
    // Ids count up per connection: the first subscribe gets "1", the next "2".
    String id = Long.toString(lastId.incrementAndGet());
    // The operation is registered before the subscribe message goes out, so even an immediate
    // reply finds it.
    operations.put(id, new Operation(handler));
    JsonObject payload = new JsonObject();
    payload.addProperty("query", query);
    if (variables != null) {
      payload.add("variables", RocketClientImpl.GSON.toJsonTree(variables));
    }
    send("subscribe", id, payload);
    return () -> {
      // remove returns non-null only once, so a repeat call, or a call after the server ended the
      // operation, sends no complete.
      if (operations.remove(id) != null) {
        send("complete", id, null);
      }
    };
  }

  void close() {
    closing = true;
    if (socket != null) {
      socket.close();
    }
  }

  private void onMessage(String text) {
    JsonObject message = JsonParser.parseString(text).getAsJsonObject();
    // A message without an id matches no operation, since every registered id is a number.
    String id = message.has("id") ? message.get("id").getAsString() : "";
    Operation operation = operations.get(id);
    switch (message.get("type").getAsString()) {
      case "connection_ack" -> acknowledged.complete(this);
      case "ping" -> send("pong", null, null);
      case "next" -> {
        if (operation != null) {
          operation.deliver(handler -> handler.handle(message.getAsJsonObject("payload")));
        }
      }
      case "error" -> {
        // The operation was looked up before removal, so this is non-null whenever remove
        // succeeds.
        if (operations.remove(id) != null) {
          operation.deliver(handler -> handler.handleError(new IllegalStateException("GraphQL errors: " + message.get("payload"))));
        }
      }
      case "complete" -> {
        if (operations.remove(id) != null) {
          operation.deliver(ResponseHandler::onComplete);
        }
      }
      // Types such as pong, or a connection_ack after the first, reach here or change nothing.
      default -> log.debug("Ignoring message {}", text);
    }
  }

  private void onClose(@Nullable Short status) {
    // A missing status counts as 1006, the WebSocket code for abnormal closure.
    int code = status == null ? 1006 : status;
    boolean unexpected = !closing;
    // Before an ack, the open fails with the close code and the callback is skipped; after an ack,
    // an unrequested close triggers onUnexpectedClose.
    if (!acknowledged.completeExceptionally(new UnexpectedCloseException(code)) && unexpected) {
      onUnexpectedClose.accept(this);
    }
    // Each remaining operation gets one final call, and then the map is emptied.
    operations.values().forEach(operation -> operation.deliver(handler -> {
      if (unexpected) {
        handler.handleError(new UnexpectedCloseException(code));
      } else {
        handler.onComplete();
      }
    }));
    operations.clear();
  }

  private void send(String type, @Nullable String id, @Nullable JsonObject payload) {
    JsonObject message = new JsonObject();
    message.addProperty("type", type);
    if (id != null) {
      message.addProperty("id", id);
    }
    if (payload != null) {
      message.add("payload", payload);
    }
    if (socket != null) {
      socket.writeTextMessage(message.toString());
    }
  }

  /**
   * Delivers an operation's messages in order on the client's executor, off the event loop.
   */
  private final class Operation {
    private final ResponseHandler<JsonObject> handler;
    /**
     * Starts completed; each deliver appends to this chain, so handler calls run one after another
     * in arrival order.
     */
    private CompletableFuture<Void> delivered = CompletableFuture.completedFuture(null);

    private Operation(ResponseHandler<JsonObject> handler) {
      this.handler = handler;
    }

    /**
     * synchronized so two concurrent deliver calls cannot both extend the same tail and lose
     * ordering.
     */
    private synchronized void deliver(Consumer<ResponseHandler<JsonObject>> call) {
      // exceptionally logs a handler's exception and keeps the chain going, so later messages are
      // still delivered.
      delivered = delivered.thenRunAsync(() -> call.accept(handler), executor).exceptionally(error -> {
        log.error("Error handling a message", error);
        return null;
      });
    }
  }
}
