/*
 * Holds a query's data object and its errors array; either may be null.
 */
package net.renretro.client.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import lombok.AllArgsConstructor;
import lombok.Getter;

import org.jetbrains.annotations.Nullable;

@Getter
@AllArgsConstructor
public class QueryResponse {
    @Nullable
    private final JsonObject data;
    @Nullable
    private final JsonArray errors;
}
