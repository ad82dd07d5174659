/*
 * Holds the string context the service sends, swapped whole by update, so a reader sees either the
 * old map or the new one.
 */
package net.renretro.game.client.mod.ui.variable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The service's client context (the player's server), replaced on every update.
 */
public class GlobalVariables {
    private volatile Map<String, String> variables = Map.of();

    public void update(@Nullable Map<String, String> context) {
        // null clears the context; otherwise it is copied, so later changes to the caller's map do
        // not show here.
        variables = context == null ? Map.of() : new HashMap<>(context);
    }

    public boolean contains(String key) {
        return variables.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T retrieve(String key) {
        // Values are strings, so asking for another type fails at the caller's assignment.
        return (T) variables.get(key);
    }
}
