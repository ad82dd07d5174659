/*
 * Holds an upload id and the url to upload to, both strings read through getters.
 */
package net.renretro.client.generated;

public class StartWorldUploadResponse {
    private String worldUploadId;

    private String uploadUrl;

    public String getWorldUploadId() {
        return this.worldUploadId;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }
}
