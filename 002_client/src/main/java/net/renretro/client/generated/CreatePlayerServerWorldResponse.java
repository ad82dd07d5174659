/*
 * Holds an optional error constant and a world object; either getter may return null.
 */
package net.renretro.client.generated;

public class CreatePlayerServerWorldResponse {
    private CreatePlayerServerWorldError error;

    private PlayerModpackServerWorld world;

    public CreatePlayerServerWorldError getError() {
        return this.error;
    }

    public PlayerModpackServerWorld getWorld() {
        return this.world;
    }
}
