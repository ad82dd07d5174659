/*
 * Token-exchange reply; expiresIn is read as a String, unlike AuthToken's long.
 */
package net.renretro.client.impl.auth.minecraft.keypair.model;

import lombok.Getter;

@Getter
public class Step3TokenExchangeResponse {
    private String accessToken;
    private String expiresIn;
}
