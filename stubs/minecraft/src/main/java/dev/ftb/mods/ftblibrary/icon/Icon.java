// Stand-in for the library's class, for running the mod outside the game.
package dev.ftb.mods.ftblibrary.icon;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class Icon {
    public abstract void draw(PoseStack pose, int x, int y, int w, int h);
}
