/*
 * Holds a player count and a maximum, both boxed Integers that may be null.
 */
package net.renretro.client.generated;

public class GameServerOnlineState {
    private Integer playerCount;

    private Integer maxPlayers;

    public Integer getPlayerCount() {
        return this.playerCount;
    }

    public Integer getMaxPlayers() {
        return this.maxPlayers;
    }
}
