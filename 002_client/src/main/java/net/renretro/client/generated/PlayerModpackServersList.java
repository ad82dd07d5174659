/*
 * Wraps a list of PlayerModpackServer entries behind one getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class PlayerModpackServersList {
    private List<PlayerModpackServer> servers;

    public List<PlayerModpackServer> getServers() {
        return this.servers;
    }
}
