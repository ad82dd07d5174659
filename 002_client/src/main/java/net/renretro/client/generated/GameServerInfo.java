package net.renretro.client.generated;

import java.io.Serializable;

public class GameServerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ip;

    private Integer port;

    private GameServerOnlineState onlineState;

    public String getIp() {
        return this.ip;
    }

    public Integer getPort() {
        return this.port;
    }

    public GameServerOnlineState getOnlineState() {
        return this.onlineState;
    }
}
