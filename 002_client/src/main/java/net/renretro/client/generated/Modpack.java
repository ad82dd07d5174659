/*
 * Holds a modpack id, a foreign id and a name, all strings with getters only.
 */
package net.renretro.client.generated;

public class Modpack {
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
