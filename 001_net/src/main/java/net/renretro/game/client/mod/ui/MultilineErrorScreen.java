package net.renretro.game.client.mod.ui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.util.FormattedCharSequence;

/**
 * Shows a title, a message wrapped to the screen's width and a button back to the title screen.
 */
public class MultilineErrorScreen extends Screen {
    private final Component message;
    private List<FormattedCharSequence> lines = List.of();

    public MultilineErrorScreen(Component title, Component message) {
        super(title);
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        // The wrap width leaves 25 pixels on each side, matching the x of 25 used when drawing the
        // lines.
        lines = f_96547_.m_92923_(message, f_96543_ - 50);
        // The button's y is 90 plus 12 per line, capped at the height minus 30; with 3 lines that
        // gives 126, unless the screen is under 156 pixels high.
        m_142416_(new Button(f_96543_ / 2 - 100, Math.min(90 + lines.size() * 12, f_96544_ - 30), 200, 20,
                new TranslatableComponent("rgp_client.gui.back_to_title"), button -> f_96541_.m_91152_(new TitleScreen())));
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_7333_(pose);
        m_93215_(pose, f_96547_, f_96539_, f_96543_ / 2, 50, 0xFFFFFF);
        for (int i = 0; i < lines.size(); i++) {
            f_96547_.m_92877_(pose, lines.get(i), 25, 75 + i * 12, 0xFFFFFF);
        }
        super.m_6305_(pose, mouseX, mouseY, partialTick);
    }
}
