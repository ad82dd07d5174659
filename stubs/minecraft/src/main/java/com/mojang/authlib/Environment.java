// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.authlib;

public interface Environment {
    String getSessionHost();

    String getServicesHost();

    static Environment create(String session, String services) {
        record Hosts(String getSessionHost, String getServicesHost) implements Environment {
        }
        return new Hosts(session, services);
    }
}
