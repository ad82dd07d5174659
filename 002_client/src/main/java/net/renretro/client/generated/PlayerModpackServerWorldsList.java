/*
 * Wraps a list of worlds behind one getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class PlayerModpackServerWorldsList {
    private List<PlayerModpackServerWorld> worlds;

    public List<PlayerModpackServerWorld> getWorlds() {
        return this.worlds;
    }
}
