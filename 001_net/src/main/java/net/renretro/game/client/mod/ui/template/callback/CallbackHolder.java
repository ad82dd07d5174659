/*
 * runCallbacks walks getCallbacks in list order and sends each callback through the static
 * runCallbacks, passing this element as the holder.
 */
package net.renretro.game.client.mod.ui.template.callback;

import java.util.List;

import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

/**
 * An element that runs callbacks when pressed.
 */
public interface CallbackHolder {
    List<ElementCallback> getCallbacks();

    default void runCallbacks(TemplateScreen screen, VariableStorage variables) {
        for (ElementCallback callback : getCallbacks()) {
            runCallbacks(screen, this, callback, variables);
        }
    }

    /**
     * The static form takes a nullable holder, so a callback can be run without an element behind
     * it.
     */
    static void runCallbacks(TemplateScreen screen, @Nullable CallbackHolder holder, ElementCallback callback, VariableStorage variables) {
        callback.onPress(screen, holder, variables);
    }
}
