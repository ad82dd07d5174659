/*
 * Holds an asset id and a url string, both read-only.
 */
package net.renretro.client.generated;

public class ModpackAsset {
    private String assetId;

    private String url;

    public String getAssetId() {
        return this.assetId;
    }

    public String getUrl() {
        return this.url;
    }
}
