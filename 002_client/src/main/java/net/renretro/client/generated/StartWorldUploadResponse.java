package net.renretro.client.generated;

import java.io.Serializable;

public class StartWorldUploadResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String worldUploadId;

    private String uploadUrl;

    public String getWorldUploadId() {
        return this.worldUploadId;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }
}
