/*
 * Pairs a query, a root field and a target class; each execute casts the client to
 * RocketClientImpl and builds a new RocketSubscriptionResponseImpl from them, passing null and
 * true as its last two arguments.
 */
package net.renretro.client.api.request;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import net.renretro.client.api.RocketClient;
import net.renretro.client.api.RocketSubscriptionResponse;
import net.renretro.client.impl.RocketClientImpl;
import net.renretro.client.impl.RocketSubscriptionResponseImpl;

import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
public class RocketSubscription<T> {
    private final String query;
    private final String rootField;
    private final Class<T> responseClass;

    public RocketSubscriptionResponse<T> execute(RocketClient client, @Nullable Map<String, Object> variables) {
        return new RocketSubscriptionResponseImpl<>((RocketClientImpl) client, query, responseClass, rootField, variables, null, true);
    }
}
