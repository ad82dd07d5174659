/*
 * Holds a parsed layout's id, title key and ordered elements, and makes a TemplateScreen from
 * them. The fields are filled by Gson through LayoutParser, not by code here.
 */
package net.renretro.game.client.mod.ui.template.layout;

import java.util.List;

import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

/**
 * A screen read from a layout file: {"id", "title" (a translation key), "elements": [...]}.
 */
public class LayoutTemplate {
    private String id;
    private String title;
    /**
     * Both init and render visit the elements in this order.
     */
    private List<ElementTemplate> elements;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ElementTemplate> getElements() {
        return elements;
    }

    public TemplateScreen createScreen(@Nullable VariableStorage variables) {
        // A null storage becomes an empty one, so every lookup then falls back to the globals
        // alone.
        return new TemplateScreen(this, variables == null ? new VariableStorage() : variables);
    }
}
