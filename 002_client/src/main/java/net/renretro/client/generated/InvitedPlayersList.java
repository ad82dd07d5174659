/*
 * Wraps a list of invited players behind a single getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class InvitedPlayersList {
    private List<InvitedPlayer> players;

    public List<InvitedPlayer> getPlayers() {
        return this.players;
    }
}
