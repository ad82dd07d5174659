package net.renretro.game.client.mod.ui.template.element;

import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.renretro.game.client.mod.ui.repository.LayoutParser;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * An element of a layout; the JSON field type picks the subclass (see LayoutParser). Standalone elements are read
 * from standalone_elements.json files (an object of id to element) and kept here by id.
 */
public abstract class ElementTemplate {
    private static final Map<String, ElementTemplate> STANDALONE = new ConcurrentHashMap<>();

    protected int x;
    protected int y;
    protected Integer width;
    protected Integer height;

    /**
     * Adds this element's widgets to the screen.
     */
    public void init(TemplateScreen screen, VariableStorage variables) {
    }

    /**
     * Draws what this element shows besides its widgets.
     */
    public void render(TemplateScreen screen, PoseStack poseStack, VariableStorage variables) {
    }

    /**
     * A button in the given row below this element's position; width defaults to 150 and height to 20.
     */
    protected Button createButton(int row, Component message, Button.OnPress onPress) {
        final int buttonHeight = height == null ? 20 : height;
        return new Button(x, y + row * (buttonHeight + 4), width == null ? 150 : width, buttonHeight, message, onPress);
    }

    public static void loadStandalone(InputStream inputStream) {
        Map<String, ElementTemplate> elements = LayoutParser.getGson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                new TypeToken<Map<String, ElementTemplate>>() {}.getType());
        STANDALONE.putAll(elements);
    }

    public static ElementTemplate getStandalone(String id) {
        final ElementTemplate element = STANDALONE.get(id);

        if (element == null) {
            throw new IllegalStateException("Cannot find standalone element with id " + id);
        }

        return element;
    }
}
