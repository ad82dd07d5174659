package net.renretro.client.generated;

import java.io.Serializable;

public class WorldUploadProgressResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean success;

    public Boolean getSuccess() {
        return this.success;
    }
}
