package net.renretro.client.generated;

import java.io.Serializable;

public class AttemptInviteCodeResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean approved;

    private String gameServerId;

    public Boolean getApproved() {
        return this.approved;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }
}
