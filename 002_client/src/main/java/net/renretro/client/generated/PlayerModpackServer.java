/*
 * Describes one player server as a flat record of eighteen values: required identifiers and a
 * suspended flag, plus optional nested objects such as the game server, loadout, modpack, region,
 * worlds and backup lists. Several identifiers sit beside a nested object with a matching name,
 * such as gameServerId and gameServer or regionId and region. Nothing in the class keeps the two
 * halves of such a pair in agreement. Values enter through the eighteen-argument constructor, the
 * setters or the Builder. They leave through the getters and through equals, hashCode and
 * toString, which each cover every field.
 */
package net.renretro.client.generated;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;

/**
 * Writing an instance also writes every non-null nested object, so their runtime classes must be
 * Serializable too, or serialization throws NotSerializableException.
 */
public class PlayerModpackServer implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both backups fields have the same type, so swapping them in the constructor or Builder still
     * compiles. Keep argument order in step with the declaration order.
     */
    private PlayerModpackServerWorldBackupsList backups;

    private PlayerModpackServerWorldBackupsList currentWorldBackups;

    private GameServer gameServer;

    @NotNull
    private String gameServerId;

    private ModpackLoadout loadout;

    @NotNull
    private String loadoutId;

    private Modpack modpack;

    @NotNull
    private String modpackId;

    @NotNull
    private String ownerId;

    private ModpackRegion region;

    @NotNull
    private String regionId;

    /**
     * The selectedWorld and world fields share the PlayerModpackServerWorld type and are
     * independent of each other, and nothing here ties either one to worldId.
     */
    private PlayerModpackServerWorld selectedWorld;

    private String serverName;

    /**
     * Boxed Boolean, so a null can be stored despite the annotation, and code that unboxes it to
     * boolean would then throw NullPointerException.
     */
    @NotNull
    private Boolean suspended;

    @NotNull
    private String versionId;

    private PlayerModpackServerWorld world;

    /**
     * Boxed Integer compared through Integer.equals in equals, so two distinct Integer objects
     * with the same value still match.
     */
    @NotNull
    private Integer worldId;

    private PlayerModpackServerWorldsList worlds;

    public PlayerModpackServer() {
    }

    /**
     * Arguments follow the field declaration order. Many neighbouring parameters share a type
     * (String, PlayerModpackServerWorld, the backups list), so a misordered call still compiles;
     * the Builder avoids that risk when constructing by hand.
     */
    public PlayerModpackServer(PlayerModpackServerWorldBackupsList backups, PlayerModpackServerWorldBackupsList currentWorldBackups, GameServer gameServer, String gameServerId, ModpackLoadout loadout, String loadoutId, Modpack modpack, String modpackId, String ownerId, ModpackRegion region, String regionId, PlayerModpackServerWorld selectedWorld, String serverName, Boolean suspended, String versionId, PlayerModpackServerWorld world, Integer worldId, PlayerModpackServerWorldsList worlds) {
        this.backups = backups;
        this.currentWorldBackups = currentWorldBackups;
        this.gameServer = gameServer;
        this.gameServerId = gameServerId;
        this.loadout = loadout;
        this.loadoutId = loadoutId;
        this.modpack = modpack;
        this.modpackId = modpackId;
        this.ownerId = ownerId;
        this.region = region;
        this.regionId = regionId;
        this.selectedWorld = selectedWorld;
        this.serverName = serverName;
        this.suspended = suspended;
        this.versionId = versionId;
        this.world = world;
        this.worldId = worldId;
        this.worlds = worlds;
    }

    public PlayerModpackServerWorldBackupsList getBackups() {
        return this.backups;
    }

    /**
     * Setters store the given reference directly, so a nested object passed in stays shared with
     * the caller, and later changes to it show up here.
     */
    public void setBackups(PlayerModpackServerWorldBackupsList backups) {
        this.backups = backups;
    }

    public PlayerModpackServerWorldBackupsList getCurrentWorldBackups() {
        return this.currentWorldBackups;
    }

    public void setCurrentWorldBackups(PlayerModpackServerWorldBackupsList currentWorldBackups) {
        this.currentWorldBackups = currentWorldBackups;
    }

    public GameServer getGameServer() {
        return this.gameServer;
    }

    public void setGameServer(GameServer gameServer) {
        this.gameServer = gameServer;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public ModpackLoadout getLoadout() {
        return this.loadout;
    }

    public void setLoadout(ModpackLoadout loadout) {
        this.loadout = loadout;
    }

    public String getLoadoutId() {
        return this.loadoutId;
    }

    public void setLoadoutId(String loadoutId) {
        this.loadoutId = loadoutId;
    }

    public Modpack getModpack() {
        return this.modpack;
    }

    public void setModpack(Modpack modpack) {
        this.modpack = modpack;
    }

    public String getModpackId() {
        return this.modpackId;
    }

    public void setModpackId(String modpackId) {
        this.modpackId = modpackId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public ModpackRegion getRegion() {
        return this.region;
    }

    public void setRegion(ModpackRegion region) {
        this.region = region;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public PlayerModpackServerWorld getSelectedWorld() {
        return this.selectedWorld;
    }

    public void setSelectedWorld(PlayerModpackServerWorld selectedWorld) {
        this.selectedWorld = selectedWorld;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Boolean getSuspended() {
        return this.suspended;
    }

    public void setSuspended(Boolean suspended) {
        this.suspended = suspended;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public PlayerModpackServerWorld getWorld() {
        return this.world;
    }

    public void setWorld(PlayerModpackServerWorld world) {
        this.world = world;
    }

    public Integer getWorldId() {
        return this.worldId;
    }

    public void setWorldId(Integer worldId) {
        this.worldId = worldId;
    }

    public PlayerModpackServerWorldsList getWorlds() {
        return this.worlds;
    }

    public void setWorlds(PlayerModpackServerWorldsList worlds) {
        this.worlds = worlds;
    }

    /**
     * Compares all eighteen fields with Objects.equals, so nested objects compare through their
     * own equals and two nulls count as a match. Using getClass() keeps a subclass from ever
     * equalling this class.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerModpackServer that = (PlayerModpackServer) o;
        return Objects.equals(this.backups, that.backups) && Objects.equals(this.currentWorldBackups, that.currentWorldBackups) && Objects.equals(this.gameServer, that.gameServer) && Objects.equals(this.gameServerId, that.gameServerId) && Objects.equals(this.loadout, that.loadout) && Objects.equals(this.loadoutId, that.loadoutId) && Objects.equals(this.modpack, that.modpack) && Objects.equals(this.modpackId, that.modpackId) && Objects.equals(this.ownerId, that.ownerId) && Objects.equals(this.region, that.region) && Objects.equals(this.regionId, that.regionId) && Objects.equals(this.selectedWorld, that.selectedWorld) && Objects.equals(this.serverName, that.serverName) && Objects.equals(this.suspended, that.suspended) && Objects.equals(this.versionId, that.versionId) && Objects.equals(this.world, that.world) && Objects.equals(this.worldId, that.worldId) && Objects.equals(this.worlds, that.worlds);
    }

    /**
     * Uses the same eighteen fields as equals so that equal servers hash alike. The hash reaches
     * into nested objects, so changing one of them while the server is in a hash set or used as a
     * map key breaks lookup.
     */
    public int hashCode() {
        return Objects.hash(this.backups, this.currentWorldBackups, this.gameServer, this.gameServerId, this.loadout, this.loadoutId, this.modpack, this.modpackId, this.ownerId, this.region, this.regionId, this.selectedWorld, this.serverName, this.suspended, this.versionId, this.world, this.worldId, this.worlds);
    }

    /**
     * Emits only non-null fields, in declaration order, with string fields in double quotes and
     * nested objects through their own toString. For example, ownerId "p1", suspended false and
     * worldId 3 with the rest null gives { ownerId: "p1", suspended: false, worldId: 3 }.
     */
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (this.backups != null) {
            joiner.add("backups: " + this.backups);
        }
        if (this.currentWorldBackups != null) {
            joiner.add("currentWorldBackups: " + this.currentWorldBackups);
        }
        if (this.gameServer != null) {
            joiner.add("gameServer: " + this.gameServer);
        }
        if (this.gameServerId != null) {
            // Quotes are added around the value without escaping any quote characters inside it.
            joiner.add("gameServerId: " + "\"" + this.gameServerId + "\"");
        }
        if (this.loadout != null) {
            joiner.add("loadout: " + this.loadout);
        }
        if (this.loadoutId != null) {
            joiner.add("loadoutId: " + "\"" + this.loadoutId + "\"");
        }
        if (this.modpack != null) {
            joiner.add("modpack: " + this.modpack);
        }
        if (this.modpackId != null) {
            joiner.add("modpackId: " + "\"" + this.modpackId + "\"");
        }
        if (this.ownerId != null) {
            joiner.add("ownerId: " + "\"" + this.ownerId + "\"");
        }
        if (this.region != null) {
            joiner.add("region: " + this.region);
        }
        if (this.regionId != null) {
            joiner.add("regionId: " + "\"" + this.regionId + "\"");
        }
        if (this.selectedWorld != null) {
            joiner.add("selectedWorld: " + this.selectedWorld);
        }
        if (this.serverName != null) {
            joiner.add("serverName: " + "\"" + this.serverName + "\"");
        }
        if (this.suspended != null) {
            joiner.add("suspended: " + this.suspended);
        }
        if (this.versionId != null) {
            joiner.add("versionId: " + "\"" + this.versionId + "\"");
        }
        if (this.world != null) {
            joiner.add("world: " + this.world);
        }
        // The worldId field is an Integer, so it prints bare, unlike the quoted string
        // identifiers.
        if (this.worldId != null) {
            joiner.add("worldId: " + this.worldId);
        }
        if (this.worlds != null) {
            joiner.add("worlds: " + this.worlds);
        }
        return joiner.toString();
    }

    /**
     * Returns a fresh Builder on each call, so separate builders never share state.
     */
    public static Builder builder() {
        return new PlayerModpackServer.Builder();
    }

    /**
     * Mirrors the eighteen fields with none required. Each setter returns this for chaining, and
     * any value left unset stays null in the built object.
     */
    public static class Builder {
        private PlayerModpackServerWorldBackupsList backups;

        private PlayerModpackServerWorldBackupsList currentWorldBackups;

        private GameServer gameServer;

        private String gameServerId;

        private ModpackLoadout loadout;

        private String loadoutId;

        private Modpack modpack;

        private String modpackId;

        private String ownerId;

        private ModpackRegion region;

        private String regionId;

        private PlayerModpackServerWorld selectedWorld;

        private String serverName;

        private Boolean suspended;

        private String versionId;

        private PlayerModpackServerWorld world;

        private Integer worldId;

        private PlayerModpackServerWorldsList worlds;

        public Builder setBackups(PlayerModpackServerWorldBackupsList backups) {
            this.backups = backups;
            return this;
        }

        public Builder setCurrentWorldBackups(PlayerModpackServerWorldBackupsList currentWorldBackups) {
            this.currentWorldBackups = currentWorldBackups;
            return this;
        }

        public Builder setGameServer(GameServer gameServer) {
            this.gameServer = gameServer;
            return this;
        }

        public Builder setGameServerId(String gameServerId) {
            this.gameServerId = gameServerId;
            return this;
        }

        public Builder setLoadout(ModpackLoadout loadout) {
            this.loadout = loadout;
            return this;
        }

        public Builder setLoadoutId(String loadoutId) {
            this.loadoutId = loadoutId;
            return this;
        }

        public Builder setModpack(Modpack modpack) {
            this.modpack = modpack;
            return this;
        }

        public Builder setModpackId(String modpackId) {
            this.modpackId = modpackId;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setRegion(ModpackRegion region) {
            this.region = region;
            return this;
        }

        public Builder setRegionId(String regionId) {
            this.regionId = regionId;
            return this;
        }

        public Builder setSelectedWorld(PlayerModpackServerWorld selectedWorld) {
            this.selectedWorld = selectedWorld;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setSuspended(Boolean suspended) {
            this.suspended = suspended;
            return this;
        }

        public Builder setVersionId(String versionId) {
            this.versionId = versionId;
            return this;
        }

        public Builder setWorld(PlayerModpackServerWorld world) {
            this.world = world;
            return this;
        }

        public Builder setWorldId(Integer worldId) {
            this.worldId = worldId;
            return this;
        }

        public Builder setWorlds(PlayerModpackServerWorldsList worlds) {
            this.worlds = worlds;
            return this;
        }

        /**
         * Passes the fields in constructor order. When adding a field, update the field lists, the
         * constructor, this call, equals, hashCode and toString together, since each names every
         * field by hand.
         */
        public PlayerModpackServer build() {
            return new PlayerModpackServer(this.backups, this.currentWorldBackups, this.gameServer, this.gameServerId, this.loadout, this.loadoutId, this.modpack, this.modpackId, this.ownerId, this.region, this.regionId, this.selectedWorld, this.serverName, this.suspended, this.versionId, this.world, this.worldId, this.worlds);
        }
    }
}
