/*
 * Carries a single game server id string.
 */
package net.renretro.client.generated;

public class PlayerModpackServerCreated {
    private String gameServerId;

    public String getGameServerId() {
        return this.gameServerId;
    }
}
