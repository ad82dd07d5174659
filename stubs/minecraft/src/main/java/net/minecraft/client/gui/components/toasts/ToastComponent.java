// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.components.toasts;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;

public class ToastComponent {
    private final Minecraft minecraft;
    private final List<Shown> toasts = new CopyOnWriteArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_94922_(Toast toast) {
        toasts.add(new Shown(toast, System.currentTimeMillis()));
    }

    public Minecraft m_94929_() {
        return minecraft;
    }

    // Stand-in: renders every toast with the recording font, keeps what each drew and drops the hidden ones.
    public void render(PoseStack pose) {
        for (Shown shown : toasts) {
            minecraft.f_91062_.drawn.clear();
            Toast.Visibility visibility = shown.toast.m_7172_(pose, this, System.currentTimeMillis() - shown.start);
            shown.text = List.copyOf(minecraft.f_91062_.drawn);
            if (visibility == Toast.Visibility.HIDE) {
                toasts.remove(shown);
            }
        }
    }

    // Stand-in: the text each visible toast drew in the last render.
    public List<List<String>> shown() {
        return toasts.stream().map(shown -> shown.text).toList();
    }

    private static class Shown {
        final Toast toast;
        final long start;
        List<String> text = List.of();

        Shown(Toast toast, long start) {
            this.toast = toast;
            this.start = start;
        }
    }
}
