package net.renretro.client.generated;

import java.io.Serializable;

public class InviteCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    private String regionId;

    public String getCode() {
        return this.code;
    }

    public String getRegionId() {
        return this.regionId;
    }
}
