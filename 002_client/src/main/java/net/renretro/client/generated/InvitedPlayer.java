/*
 * Holds a player id and a nullable Boolean approval flag.
 */
package net.renretro.client.generated;

public class InvitedPlayer {
    private String playerId;

    private Boolean approved;

    public String getPlayerId() {
        return this.playerId;
    }

    public Boolean getApproved() {
        return this.approved;
    }
}
