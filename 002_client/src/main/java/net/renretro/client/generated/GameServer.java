package net.renretro.client.generated;

import java.io.Serializable;

public class GameServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameServerId;

    private GameServerState state;

    private GameServerInfo info;

    public String getGameServerId() {
        return this.gameServerId;
    }

    public GameServerState getState() {
        return this.state;
    }

    public GameServerInfo getInfo() {
        return this.info;
    }
}
