package net.renretro.game.client.mod.ui.variable;

import java.util.HashMap;
import java.util.Map;

import net.renretro.game.client.mod.RocketClientMod;

/**
 * Variables of one chain of layout screens; a key not stored here is looked up in the mod's globals.
 */
public class VariableStorage {
    private final Map<String, Object> variables = new HashMap<>();

    public void store(String key, Object value) {
        variables.put(key, value);
    }

    public boolean contains(String key) {
        return variables.containsKey(key) || RocketClientMod.getInstance().getGlobalVariables().contains(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T retrieve(String key) {
        return variables.containsKey(key) ? (T) variables.get(key) : RocketClientMod.getInstance().getGlobalVariables().retrieve(key);
    }
}
