package net.renretro.game.client.mod.ui.template.callback;

import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

/**
 * What a layout element does when pressed; the JSON field action picks the subclass (see LayoutParser).
 */
public abstract class ElementCallback {
    private final String action;

    protected ElementCallback(String action) {
        this.action = action;
    }

    public abstract void onPress(TemplateScreen screen, @Nullable CallbackHolder holder, VariableStorage variables);
}
