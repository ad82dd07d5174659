/*
 * The message is wrapped once in create, and the toast's height grows with the line count. Each
 * render call draws the icon, the title in yellow and the wrapped lines, and reports HIDE once its
 * time reaches displayTime.
 */
package net.renretro.game.client.mod.ui;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * A toast with an icon, a title and a message wrapped over as many lines as it needs, shown for displayTime milliseconds.
 */
public class MultilineToast implements Toast {
    private final Icon icon;
    private final long displayTime;
    private final Component title;
    private final List<FormattedCharSequence> lines;

    private MultilineToast(Icon icon, long displayTime, Component title, List<FormattedCharSequence> lines) {
        this.icon = icon;
        this.displayTime = displayTime;
        this.title = title;
        this.lines = lines;
    }

    public static MultilineToast create(Minecraft minecraft, Icon icon, long displayTime, Component title, Component message) {
        // Wraps to 160 - 38 = 122 pixels.
        return new MultilineToast(icon, displayTime, title, minecraft.f_91062_.m_92923_(message, 160 - 38));
    }

    @Override
    public int m_94899_() {
        // The height is 20 plus 12 per line, so a two-line message gives 44.
        return 20 + lines.size() * 12;
    }

    @Override
    public Visibility m_7172_(PoseStack pose, ToastComponent toasts, long time) {
        // Text starts at x 30, to the right of the 16-pixel icon drawn at 8.
        icon.draw(pose, 8, 8, 16, 16);
        var font = toasts.m_94929_().f_91062_;
        font.m_92889_(pose, title, 30, 7, 0xFFFF00);
        for (int i = 0; i < lines.size(); i++) {
            font.m_92877_(pose, lines.get(i), 30, 18 + i * 12, 0xFFFFFF);
        }
        // time is handed in by the toast component, and the toast keeps showing until time reaches
        // displayTime.
        return time >= displayTime ? Visibility.HIDE : Visibility.SHOW;
    }
}
