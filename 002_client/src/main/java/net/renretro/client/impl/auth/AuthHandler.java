/*
 * Signs a client in with credentials of type A, answering an access token asynchronously.
 */
package net.renretro.client.impl.auth;

import java.util.concurrent.CompletableFuture;

import net.renretro.client.api.RocketClient;

public interface AuthHandler<A> {
    CompletableFuture<AuthToken> authenticate(RocketClient client, A auth);
}
