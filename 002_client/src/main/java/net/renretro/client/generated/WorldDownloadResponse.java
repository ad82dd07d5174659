/*
 * Carries a single url string, read through getUrl.
 */
package net.renretro.client.generated;

public class WorldDownloadResponse {
    private String url;

    public String getUrl() {
        return this.url;
    }
}
