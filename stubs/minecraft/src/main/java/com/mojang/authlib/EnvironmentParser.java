// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.authlib;

import com.mojang.authlib.yggdrasil.YggdrasilEnvironment;

import java.util.Optional;

public class EnvironmentParser {
    public static Optional<Environment> getEnvironmentFromProperties() {
        String services = System.getProperty("minecraft.api.services.host");
        String session = System.getProperty("minecraft.api.session.host");
        if (services == null && session == null) {
            return Optional.empty();
        }
        Environment prod = YggdrasilEnvironment.PROD.getEnvironment();
        return Optional.of(Environment.create(session == null ? prod.getSessionHost() : session, services == null ? prod.getServicesHost() : services));
    }
}
