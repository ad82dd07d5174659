package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class InvitedPlayersList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<InvitedPlayer> players;

    public List<InvitedPlayer> getPlayers() {
        return this.players;
    }
}
