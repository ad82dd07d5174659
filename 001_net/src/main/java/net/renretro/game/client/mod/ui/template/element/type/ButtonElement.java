/*
 * Turns one layout entry into a single widget: init builds a row-0 button through createButton, so
 * the element's x, y, width and height place and size it. A press hands the same screen and
 * variable storage to runCallbacks from CallbackHolder.
 */
package net.renretro.game.client.mod.ui.template.element.type;

import java.util.List;

import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * A button labelled with the translation of the JSON field text that runs its callbacks when pressed.
 */
public class ButtonElement extends ElementTemplate implements CallbackHolder {
    /**
     * A translation key, not literal text; it goes through TranslatableComponent when the button
     * is built.
     */
    private String text;
    private List<ElementCallback> callbacks;

    @Override
    public List<ElementCallback> getCallbacks() {
        return callbacks;
    }

    @Override
    public void init(TemplateScreen screen, VariableStorage variables) {
        // Row 0 puts the button exactly at y. The lambda keeps screen and variables, so the
        // callbacks see values stored after init but before the press.
        screen.addButton(createButton(0, new TranslatableComponent(text), button -> runCallbacks(screen, variables)));
    }
}
