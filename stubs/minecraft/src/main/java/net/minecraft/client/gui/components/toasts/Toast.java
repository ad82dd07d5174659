// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.components.toasts;

import com.mojang.blaze3d.vertex.PoseStack;

public interface Toast {
    Visibility m_7172_(PoseStack pose, ToastComponent toasts, long time);

    default int m_94899_() {
        return 32;
    }

    enum Visibility {
        SHOW, HIDE
    }
}
