/*
 * Holds an ip, a port and an online state; the port is a boxed Integer and may be null.
 */
package net.renretro.client.generated;

public class GameServerInfo {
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
