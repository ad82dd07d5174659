// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.authlib;

public interface Environment {
    String getAuthHost();

    String getAccountsHost();

    String getSessionHost();

    String getServicesHost();

    String getName();

    static Environment create(String auth, String accounts, String session, String services, String name) {
        record Hosts(String getAuthHost, String getAccountsHost, String getSessionHost, String getServicesHost, String getName) implements Environment {
        }
        return new Hosts(auth, accounts, session, services, name);
    }
}
