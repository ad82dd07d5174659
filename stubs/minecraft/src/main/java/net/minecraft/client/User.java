// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class User {
    private final GameProfile profile;
    private final String accessToken;

    public User(String name, String uuid, String accessToken) {
        this.profile = new GameProfile(UUID.fromString(uuid), name);
        this.accessToken = accessToken;
    }

    public String m_92547_() {
        return accessToken;
    }

    public GameProfile m_92548_() {
        return profile;
    }
}
