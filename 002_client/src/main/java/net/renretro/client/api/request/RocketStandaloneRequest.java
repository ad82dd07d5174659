/*
 * Pairs a query with a root field name and a target class. Both public methods end in the private
 * execute, which sends the query through a RocketClientImpl and passes the response, the root
 * field and a Type to RocketClientImpl.read.
 */
package net.renretro.client.api.request;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.reflect.TypeToken;
import lombok.RequiredArgsConstructor;

import net.renretro.client.api.RocketClient;
import net.renretro.client.impl.RocketClientImpl;

import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
public class RocketStandaloneRequest<T> {
    private final String query;
    private final String rootField;
    private final Class<T> responseClass;

    public CompletableFuture<T> execute(RocketClient client, @Nullable Map<String, Object> variables) {
        return execute(client, variables, responseClass);
    }

    public CompletableFuture<List<T>> executeForList(RocketClient client, @Nullable Map<String, Object> variables) {
        // TypeToken builds the parameterized List<responseClass> type, such as List<GameServer>,
        // because a plain Class cannot express the element type.
        return execute(client, variables, TypeToken.getParameterized(List.class, responseClass).getType());
    }

    private <R> CompletableFuture<R> execute(RocketClient client, @Nullable Map<String, Object> variables, Type type) {
        return ((RocketClientImpl) client).executeQuery(query, variables)
                .thenApply(response -> RocketClientImpl.read(response, rootField, type));
    }
}
