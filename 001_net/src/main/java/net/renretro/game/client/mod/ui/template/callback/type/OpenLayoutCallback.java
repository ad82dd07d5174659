/*
 * Resolves the layout id through the mod's LayoutRepository and replaces the current screen with
 * one built from that template, passing along the same VariableStorage instance.
 */
package net.renretro.game.client.mod.ui.template.callback.type;

import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.layout.LayoutTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the layout whose id is in the JSON field layout, with the same variables.
 */
public class OpenLayoutCallback extends ElementCallback {
    /**
     * Filled from the JSON by Gson's reflective deserialization; it stays null if the field is
     * absent.
     */
    private String layout;

    public OpenLayoutCallback(String action) {
        super(action);
    }

    @Override
    public void onPress(TemplateScreen screen, @Nullable CallbackHolder holder, VariableStorage variables) {
        final LayoutTemplate template = RocketClientMod.getInstance().getLayoutRepository().getLayout(layout);

        if (template == null) {
            // An unknown id, including one whose file has not loaded yet, throws rather than
            // leaving the screen as it is.
            throw new IllegalStateException("Cannot find layout with id " + layout);
        }

        screen.getMinecraft().m_91152_(template.createScreen(variables));
    }
}
