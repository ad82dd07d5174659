package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class PlayerModpackServersList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PlayerModpackServer> servers;

    public List<PlayerModpackServer> getServers() {
        return this.servers;
    }
}
