package net.renretro.client.generated;

import java.io.Serializable;

public class Modpack implements Serializable {
    private static final long serialVersionUID = 1L;

    private String modpackId;

    private String foreignId;

    private String name;

    public String getModpackId() {
        return this.modpackId;
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public String getName() {
        return this.name;
    }
}
