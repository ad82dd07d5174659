/*
 * Keeps one query string; executeQuery casts the client to RocketClientImpl, so another
 * RocketClient implementation fails with ClassCastException, and returns the response unconverted.
 */
package net.renretro.client.api.request;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import lombok.RequiredArgsConstructor;

import net.renretro.client.api.QueryResponse;
import net.renretro.client.api.RocketClient;
import net.renretro.client.impl.RocketClientImpl;

import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
public class RocketRequest {
    private final String query;

    public CompletableFuture<QueryResponse> executeQuery(RocketClient client, @Nullable Map<String, Object> variables) {
        return ((RocketClientImpl) client).executeQuery(query, variables);
    }
}
