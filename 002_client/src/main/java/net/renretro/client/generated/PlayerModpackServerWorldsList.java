package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class PlayerModpackServerWorldsList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PlayerModpackServerWorld> worlds;

    public List<PlayerModpackServerWorld> getWorlds() {
        return this.worlds;
    }
}
