package net.renretro.client.generated;

import java.io.Serializable;

public class PlayerModpackServerCreated implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameServerId;

    public String getGameServerId() {
        return this.gameServerId;
    }
}
