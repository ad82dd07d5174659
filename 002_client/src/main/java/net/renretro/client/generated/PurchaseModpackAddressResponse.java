package net.renretro.client.generated;

import java.io.Serializable;

public class PurchaseModpackAddressResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return this.url;
    }
}
