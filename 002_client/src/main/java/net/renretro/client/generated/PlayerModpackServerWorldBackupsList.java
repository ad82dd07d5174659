/*
 * Wraps a list of world backups behind a single getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class PlayerModpackServerWorldBackupsList {
    private List<PlayerModpackServerWorldBackup> backups;

    public List<PlayerModpackServerWorldBackup> getBackups() {
        return this.backups;
    }
}
