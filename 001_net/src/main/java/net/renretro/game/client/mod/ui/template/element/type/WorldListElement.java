/*
 * Builds one button per world from either the selected server's world list or the local saves
 * folder. Each world is first collected as a small map of the variables a press should store.
 * Buttons take successive rows below x and y, and each press copies its map into the shared
 * VariableStorage before running the callbacks, so they read the chosen world.
 */
package net.renretro.game.client.mod.ui.template.element.type;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.TextComponent;
import net.renretro.client.generated.PlayerModpackServer;
import net.renretro.client.generated.PlayerModpackServerWorld;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * One button per world, one below the other. With source "local" the worlds are the folders under the game's saves
 * folder (a press stores selectedWorldName and selectedWorldPath), with source "server" the worlds of the stored
 * selectedServer (a press stores selectedWorldId and selectedWorldName); then the callbacks run.
 */
public class WorldListElement extends ElementTemplate implements CallbackHolder {
    /**
     * Only "server" is tested; any other value, null included, lists local folders.
     */
    private String source;
    private List<ElementCallback> callbacks;

    @Override
    public List<ElementCallback> getCallbacks() {
        return callbacks;
    }

    @Override
    public void init(TemplateScreen screen, VariableStorage variables) {
        // One map per world, holding exactly the keys and values its button stores when pressed.
        final List<Map<String, Object>> worlds = new ArrayList<>();

        if ("server".equals(source)) {
            // retrieve casts without checking, so a missing or differently typed selectedServer
            // makes init fail instead of showing an empty list.
            final PlayerModpackServer server = variables.retrieve("selectedServer");
            for (PlayerModpackServerWorld world : server.getWorlds().getWorlds()) {
                // Map.of rejects null values, so a world with a null id or name throws here.
                worlds.add(Map.of("selectedWorldId", world.getWorldId(), "selectedWorldName", world.getName()));
            }
        } else {
            // listFiles answers null when saves is missing or cannot be read, which the next check
            // turns into zero buttons.
            final File[] folders = new File(screen.getMinecraft().f_91069_, "saves").listFiles(File::isDirectory);
            if (folders != null) {
                // File sorts by path, so the buttons follow folder-name order, e.g. "Alpha" above
                // "Beta".
                Arrays.sort(folders);
                for (File folder : folders) {
                    worlds.add(Map.of("selectedWorldName", folder.getName(), "selectedWorldPath", folder.getAbsolutePath()));
                }
            }
        }

        // The index is the row: with the default height of 20, the third world (i = 2) sits at y +
        // 2 * (20 + 4) = y + 48.
        for (int i = 0; i < worlds.size(); i++) {
            final Map<String, Object> world = worlds.get(i);
            screen.addButton(createButton(i, new TextComponent((String) world.get("selectedWorldName")), button -> {
                // Every key overwrites the previous selection before the callbacks run, so they
                // never see a mix of two worlds.
                world.forEach(variables::store);
                runCallbacks(screen, variables);
            }));
        }
    }
}
