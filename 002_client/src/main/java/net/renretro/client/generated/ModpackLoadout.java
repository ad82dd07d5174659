/*
 * Holds a loadout id, a name and a maximum number of world slots; the maximum is a boxed Integer
 * and may be null.
 */
package net.renretro.client.generated;

public class ModpackLoadout {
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
