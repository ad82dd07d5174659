// Stand-in for the library's class, for running the mod outside the game.
package dev.ftb.mods.ftblibrary.icon;

import com.mojang.authlib.GameProfile;

public class FaceIcon extends Icon {
    private final GameProfile profile;

    private FaceIcon(GameProfile profile) {
        this.profile = profile;
    }

    public static FaceIcon getFace(GameProfile profile) {
        return new FaceIcon(profile);
    }
}
