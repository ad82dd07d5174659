package net.renretro.client.generated;

import java.io.Serializable;

public class ModpackAsset implements Serializable {
    private static final long serialVersionUID = 1L;

    private String assetId;

    private String url;

    public String getAssetId() {
        return this.assetId;
    }

    public String getUrl() {
        return this.url;
    }
}
