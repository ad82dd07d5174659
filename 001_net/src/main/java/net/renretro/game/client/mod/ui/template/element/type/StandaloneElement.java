/*
 * Forwards init and render to the standalone element registered under id, so one element defined
 * in a standalone file can appear in many layouts.
 */
package net.renretro.game.client.mod.ui.template.element.type;

import com.mojang.blaze3d.vertex.PoseStack;

import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * Stands for the standalone element whose id is in the JSON field id.
 */
public class StandaloneElement extends ElementTemplate {
    private String id;

    @Override
    public void init(TemplateScreen screen, VariableStorage variables) {
        // getStandalone throws IllegalStateException when no loaded standalone file defined this
        // id. The lookup runs on every call, so the file must be loaded before the screen
        // initialises.
        getStandalone(id).init(screen, variables);
    }

    @Override
    public void render(TemplateScreen screen, PoseStack poseStack, VariableStorage variables) {
        getStandalone(id).render(screen, poseStack, variables);
    }
}
