package net.renretro.game.client.mod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Boots the mod without copying config/metadata.json and checks that the mod button reports the
 * metadata error.
 */
class MissingMetadataTest {
    @Test
    void buttonShowsWhyWithoutMetadataFile() {
        // false skips copying the metadata file and deletes any earlier copy.
        ModTestSupport.boot(false);

        assertTrue(ModTestSupport.pressModButton().contains("unavailable: An error occurred while loading the pack metadata."));
    }
}
