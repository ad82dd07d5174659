// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.TextComponent;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(new TextComponent("Game Menu"));
    }

    @Override
    protected void m_7856_() {
        // The constructor's flag is ignored here, where the game builds its menu only when that
        // flag is true.
        createPauseMenu();
    }

    private void createPauseMenu() {
        m_142416_(new Button(f_96543_ / 2 - 102, f_96544_ / 4 + 8, 204, 20, new TextComponent("Back to Game"), button -> f_96541_.m_91152_(null)));
        m_142416_(new Button(f_96543_ / 2 - 102, f_96544_ / 4 + 104, 204, 20, new TextComponent("Disconnect"), this::method_19836));
    }

    // The Disconnect button's action.
    private void method_19836(Button button) {
        f_96541_.m_91399_();
        f_96541_.m_91152_(new TitleScreen());
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_93215_(pose, f_96547_, f_96539_, f_96543_ / 2, 40, 0xFFFFFF);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
    }
}
