/*
 * Has the same shape as IsSupportedVersionResponse: a nullable versionSupported flag and a client
 * context map.
 */
package net.renretro.client.generated;

import java.util.Map;

public class StartAllPlayerModpackServersResponse {
    private Boolean versionSupported;

    private Map<String, String> clientContext;

    public Boolean getVersionSupported() {
        return this.versionSupported;
    }

    public Map<String, String> getClientContext() {
        return this.clientContext;
    }
}
