package net.renretro.client.generated;

import java.io.Serializable;

public class PlayerInviteRequest implements Serializable {
    private static final long serialVersionUID = 1L;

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
