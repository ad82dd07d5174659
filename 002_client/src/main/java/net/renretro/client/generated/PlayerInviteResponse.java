/*
 * Holds an approval flag, the owner player's id and a game server id; the Boolean flag may be
 * null.
 */
package net.renretro.client.generated;

public class PlayerInviteResponse {
    private Boolean approved;

    private String ownerPlayerId;

    private String gameServerId;

    public Boolean getApproved() {
        return this.approved;
    }

    public String getOwnerPlayerId() {
        return this.ownerPlayerId;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }
}
