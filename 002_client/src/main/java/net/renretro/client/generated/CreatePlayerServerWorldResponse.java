package net.renretro.client.generated;

import java.io.Serializable;

public class CreatePlayerServerWorldResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private CreatePlayerServerWorldError error;

    private PlayerModpackServerWorld world;

    public CreatePlayerServerWorldError getError() {
        return this.error;
    }

    public PlayerModpackServerWorld getWorld() {
        return this.world;
    }
}
