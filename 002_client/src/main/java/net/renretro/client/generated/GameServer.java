/*
 * Holds a game server's id, a state constant and an info object, exposed through getters only,
 * with no setters.
 */
package net.renretro.client.generated;

public class GameServer {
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
