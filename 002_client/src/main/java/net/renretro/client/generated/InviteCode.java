/*
 * Holds an invite code string and a region id, readable only through getters.
 */
package net.renretro.client.generated;

public class InviteCode {
    private String code;

    private String regionId;

    public String getCode() {
        return this.code;
    }

    public String getRegionId() {
        return this.regionId;
    }
}
