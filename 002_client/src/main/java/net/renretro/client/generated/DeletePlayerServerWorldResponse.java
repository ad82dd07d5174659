/*
 * Holds one nullable Boolean success flag, read through getSuccess.
 */
package net.renretro.client.generated;

public class DeletePlayerServerWorldResponse {
    private Boolean success;

    public Boolean getSuccess() {
        return this.success;
    }
}
