// Stand-in for the library's class, for running the mod outside the game.
package dev.ftb.mods.ftblibrary.icon;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.TextComponent;

public class FaceIcon extends Icon {
    private final GameProfile profile;

    private FaceIcon(GameProfile profile) {
        this.profile = profile;
    }

    public static FaceIcon getFace(GameProfile profile) {
        return new FaceIcon(profile);
    }

    // Stand-in: draws no picture; the recording font records whose face it shows.
    @Override
    public void draw(PoseStack pose, int x, int y, int w, int h) {
        Minecraft.m_91087_().f_91062_.m_92889_(pose, new TextComponent("face of " + profile.getName()), x, y, 0xFFFFFF);
    }
}
