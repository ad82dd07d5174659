package net.renretro.client.generated;

import java.io.Serializable;
import java.util.Map;

public class StartAllPlayerModpackServersResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean versionSupported;

    private Map<String, String> clientContext;

    public Boolean getVersionSupported() {
        return this.versionSupported;
    }

    public Map<String, String> getClientContext() {
        return this.clientContext;
    }
}
