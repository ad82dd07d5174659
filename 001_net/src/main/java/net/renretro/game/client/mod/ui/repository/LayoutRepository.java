/*
 * Parses each layout stream with LayoutParser's Gson and keeps it under its own id; lookups return
 * null for ids never loaded.
 */
package net.renretro.game.client.mod.ui.repository;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renretro.game.client.mod.ui.template.layout.LayoutTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * The layouts read so far, by id.
 */
public class LayoutRepository {
    /**
     * Concurrent because LayoutLoader fills it from a background executor.
     */
    private final Map<String, LayoutTemplate> layouts = new ConcurrentHashMap<>();

    public void loadLayout(InputStream inputStream) {
        final LayoutTemplate layout = LayoutParser.getGson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), LayoutTemplate.class);
        // A later layout with the same id replaces the earlier one.
        layouts.put(layout.getId(), layout);
    }

    @Nullable
    public LayoutTemplate getLayout(String id) {
        return layouts.get(id);
    }
}
