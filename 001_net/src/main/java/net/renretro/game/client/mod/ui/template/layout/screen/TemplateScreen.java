/*
 * Shows one LayoutTemplate. m_7856_ asks each element to add its widgets through addButton.
 * m_6305_ draws the title centred at y 10, then each element's own drawing, then calls the
 * superclass. Elements and their callbacks share one VariableStorage, so a value stored by a press
 * is seen by later renders and by the escape handling.
 */
package net.renretro.game.client.mod.ui.template.layout.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.LayoutTemplate;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * Shows a layout: its title, its elements' widgets and texts. Escape goes back to the pause screen when the variable
 * parentScreen is "pause", else to the title screen.
 */
public class TemplateScreen extends Screen {
    private final LayoutTemplate template;
    /**
     * Shared with every element and callback of this screen; LayoutTemplate.createScreen never
     * passes null here.
     */
    private final VariableStorage variables;

    public TemplateScreen(LayoutTemplate template, VariableStorage variables) {
        // The title key is translated once, at construction.
        super(new TranslatableComponent(template.getTitle()));
        this.template = template;
        this.variables = variables;
    }

    @Override
    protected void m_7856_() {
        // Each element may add any number of buttons, or none.
        for (ElementTemplate element : template.getElements()) {
            element.init(this, variables);
        }
    }

    public void addButton(Button button) {
        m_142416_(button);
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        m_7333_(poseStack);
        m_93215_(poseStack, f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
        // Elements draw after the title and before the superclass call.
        for (ElementTemplate element : template.getElements()) {
            element.render(this, poseStack, variables);
        }
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // retrieve falls back to the globals; a missing or non-"pause" value leads to TitleScreen,
        // and equals on the literal copes with null.
        f_96541_.m_91152_("pause".equals(variables.retrieve("parentScreen")) ? new PauseScreen(true) : new TitleScreen());
    }
}
