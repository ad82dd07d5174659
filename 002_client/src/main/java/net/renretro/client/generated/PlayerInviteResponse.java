package net.renretro.client.generated;

import java.io.Serializable;

public class PlayerInviteResponse implements Serializable {
    private static final long serialVersionUID = 1L;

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
