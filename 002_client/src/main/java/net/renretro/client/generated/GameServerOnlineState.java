package net.renretro.client.generated;

import java.io.Serializable;

public class GameServerOnlineState implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer playerCount;

    private Integer maxPlayers;

    public Integer getPlayerCount() {
        return this.playerCount;
    }

    public Integer getMaxPlayers() {
        return this.maxPlayers;
    }
}
