package net.renretro.client.generated;

import java.io.Serializable;

public class ModpackLoadout implements Serializable {
    private static final long serialVersionUID = 1L;

    private String loadoutId;

    private String name;

    private Integer maxWorldSlots;

    public String getLoadoutId() {
        return this.loadoutId;
    }

    public String getName() {
        return this.name;
    }

    public Integer getMaxWorldSlots() {
        return this.maxWorldSlots;
    }
}
