/*
 * Registers one deserializer for ElementTemplate and one for ElementCallback, both built by
 * byField from a map of names to classes. The static gson is null until init runs, so init must be
 * called before LayoutRepository.loadLayout, which reads getGson().
 */
package net.renretro.game.client.mod.ui.repository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.util.Map;

import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.callback.type.DownloadWorldCallback;
import net.renretro.game.client.mod.ui.template.callback.type.JoinServerCallback;
import net.renretro.game.client.mod.ui.template.callback.type.OpenLayoutCallback;
import net.renretro.game.client.mod.ui.template.callback.type.UploadWorldCallback;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.element.type.ButtonElement;
import net.renretro.game.client.mod.ui.template.element.type.StandaloneElement;
import net.renretro.game.client.mod.ui.template.element.type.TextElement;
import net.renretro.game.client.mod.ui.template.element.type.WorldListElement;

/**
 * The Gson that reads layout files: an element's class is chosen by its field type, a callback's by its field action.
 */
public final class LayoutParser {
    /**
     * The keys are the only values accepted in an element's type field; any other value fails the
     * parse.
     */
    private static final Map<String, Class<? extends ElementTemplate>> ELEMENTS = Map.of(
            "text", TextElement.class,
            "button", ButtonElement.class,
            "world_list", WorldListElement.class,
            "standalone", StandaloneElement.class);
    private static final Map<String, Class<? extends ElementCallback>> CALLBACKS = Map.of(
            "upload_world", UploadWorldCallback.class,
            "download_world", DownloadWorldCallback.class,
            "open_layout", OpenLayoutCallback.class,
            "join_server", JoinServerCallback.class);

    private static Gson gson;

    public static void init() {
        gson = new GsonBuilder()
                .registerTypeAdapter(ElementTemplate.class, byField("type", ELEMENTS))
                .registerTypeAdapter(ElementCallback.class, byField("action", CALLBACKS))
                .create();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Reads the named field as a string, looks it up and deserializes the same JSON as that class,
     * so {"type": "button"} becomes a ButtonElement. The adapters are registered for the exact
     * base types only, so deserializing the subclass goes to Gson's reflective adapter rather than
     * back into this lambda.
     */
    private static <T> JsonDeserializer<T> byField(String field, Map<String, Class<? extends T>> classes) {
        return (json, type, context) -> {
            // A missing field makes get return null, and getAsString then throws.
            final String name = json.getAsJsonObject().get(field).getAsString();
            final Class<? extends T> clazz = classes.get(name);

            if (clazz == null) {
                throw new JsonParseException("Unknown " + field + " " + name);
            }

            return context.deserialize(json, clazz);
        };
    }
}
