package net.renretro.client.generated;

import java.io.Serializable;

public class InvitedPlayer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String playerId;

    private Boolean approved;

    public String getPlayerId() {
        return this.playerId;
    }

    public Boolean getApproved() {
        return this.approved;
    }
}
