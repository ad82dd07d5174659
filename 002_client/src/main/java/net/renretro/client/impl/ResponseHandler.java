/*
 * Receives an operation's results, then one failure or completion call.
 */
package net.renretro.client.impl;

public interface ResponseHandler<T> {
  void handle(T response);

  void handleError(Throwable error);

  void onComplete();
}
