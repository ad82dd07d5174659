// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.authlib.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.Environment;
import com.mojang.authlib.GameProfile;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class MinecraftSessionService {
    private final HttpClient http = HttpClient.newHttpClient();
    private final Environment environment;

    public MinecraftSessionService(Environment environment) {
        this.environment = environment;
    }

    // Answers a profile with the name the session host knows, or the given profile when it cannot tell.
    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        try {
            URI uri = URI.create(environment.getSessionHost() + "/session/minecraft/profile/" + profile.getId().toString().replace("-", ""));
            HttpResponse<String> response = http.send(HttpRequest.newBuilder(uri).GET().build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                return profile;
            }
            JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
            return new GameProfile(profile.getId(), json.get("name").getAsString());
        } catch (Exception e) {
            return profile;
        }
    }
}
