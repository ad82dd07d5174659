/*
 * Carries a single url string, read through getUrl.
 */
package net.renretro.client.generated;

public class CustomerPortalAddressResponse {
    private String url;

    public String getUrl() {
        return this.url;
    }
}
