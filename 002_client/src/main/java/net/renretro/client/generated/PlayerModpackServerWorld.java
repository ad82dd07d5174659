package net.renretro.client.generated;

import java.io.Serializable;

public class PlayerModpackServerWorld implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer worldId;

    private String name;

    public Integer getWorldId() {
        return this.worldId;
    }

    public String getName() {
        return this.name;
    }
}
