/*
 * Wraps a list of address strings behind a single getter.
 */
package net.renretro.client.generated;

import java.util.List;

public class ModpackConfigAddresses {
    private List<String> addresses;

    public List<String> getAddresses() {
        return this.addresses;
    }
}
