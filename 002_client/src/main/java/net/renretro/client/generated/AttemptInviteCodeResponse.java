/*
 * Carries a nullable Boolean approval flag and a game server id.
 */
package net.renretro.client.generated;

public class AttemptInviteCodeResponse {
    private Boolean approved;

    private String gameServerId;

    public Boolean getApproved() {
        return this.approved;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }
}
