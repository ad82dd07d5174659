/*
 * Wraps a list of invite codes behind a single getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class InviteCodesList {
    private List<InviteCode> inviteCodes;

    public List<InviteCode> getInviteCodes() {
        return this.inviteCodes;
    }
}
