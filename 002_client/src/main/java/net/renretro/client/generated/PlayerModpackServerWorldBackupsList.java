package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;

public class PlayerModpackServerWorldBackupsList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PlayerModpackServerWorldBackup> backups;

    public List<PlayerModpackServerWorldBackup> getBackups() {
        return this.backups;
    }
}
