package net.renretro.client.generated;

import java.io.Serializable;

public class PlayerModpackServerWorldBackup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String backupId;

    private Integer worldId;

    private String createdAt;

    public String getBackupId() {
        return this.backupId;
    }

    public Integer getWorldId() {
        return this.worldId;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }
}
