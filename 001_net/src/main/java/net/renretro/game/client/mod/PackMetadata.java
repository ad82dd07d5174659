package net.renretro.game.client.mod;

/**
 * config/metadata.json: the modpack's foreign id and its version id.
 */
public class PackMetadata {
    private int id;
    private Version version;

    public int getId() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    public static class Version {
        private int id;

        public int getId() {
            return id;
        }
    }
}
