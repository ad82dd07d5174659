package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class InviteCodesList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<InviteCode> inviteCodes;

    public List<InviteCode> getInviteCodes() {
        return this.inviteCodes;
    }
}
