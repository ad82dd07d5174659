/*
 * Holds an approval flag, the sending player's id and a game server id; the flag is a Boolean, so
 * it can be null.
 */
package net.renretro.client.generated;

public class PlayerInviteRequest {
    private Boolean approved;

    private String sentFromPlayerId;

    private String gameServerId;

    public Boolean getApproved() {
        return this.approved;
    }

    public String getSentFromPlayerId() {
        return this.sentFromPlayerId;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }
}
