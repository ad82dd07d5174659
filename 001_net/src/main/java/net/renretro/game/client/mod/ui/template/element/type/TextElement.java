package net.renretro.game.client.mod.ui.template.element.type;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

/**
 * A line of text: the translation of the JSON field text, with each {name} replaced by that variable's value
 * (left as it is when the variable is unknown).
 */
public class TextElement extends ElementTemplate {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");

    private String text;

    @Override
    public void render(TemplateScreen screen, PoseStack poseStack, VariableStorage variables) {
        final String filled = PLACEHOLDER.matcher(new TranslatableComponent(text).getString()).replaceAll(match -> Matcher.quoteReplacement(
                variables.contains(match.group(1)) ? Objects.toString(variables.retrieve(match.group(1))) : match.group()));
        GuiComponent.m_93243_(poseStack, screen.getMinecraft().f_91062_, new TextComponent(filled), x, y, 0xFFFFFF);
    }
}
