// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.Environment;

public enum YggdrasilEnvironment {
    // The stand-in's production hosts are the local service stand-in.
    PROD(Environment.create("http://localhost:8080", "http://localhost:8080"));

    private final Environment environment;

    YggdrasilEnvironment(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }
}
