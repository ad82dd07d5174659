/*
 * Holds a world's id as a boxed Integer, plus its name.
 */
package net.renretro.client.generated;

public class PlayerModpackServerWorld {
    private Integer worldId;

    private String name;

    public Integer getWorldId() {
        return this.worldId;
    }

    public String getName() {
        return this.name;
    }
}
