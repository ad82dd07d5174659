package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class ModpackConfigAddresses implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> addresses;

    public List<String> getAddresses() {
        return this.addresses;
    }
}
