/*
 * Handle for a subscribe call; when not connected, the client returns one whose close does
 * nothing.
 */
package net.renretro.client.impl.graphql;

public interface Subscription {
  void close();
}
