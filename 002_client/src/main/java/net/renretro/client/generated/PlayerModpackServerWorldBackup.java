/*
 * Holds a backup id, a boxed world id and a creation time kept as a plain string, not parsed into
 * a date.
 */
package net.renretro.client.generated;

public class PlayerModpackServerWorldBackup {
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
