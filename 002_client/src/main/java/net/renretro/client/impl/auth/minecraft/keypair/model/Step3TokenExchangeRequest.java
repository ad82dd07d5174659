/*
 * Request for step three, carrying one code value.
 */
package net.renretro.client.impl.auth.minecraft.keypair.model;

import lombok.Builder;

@Builder
public class Step3TokenExchangeRequest {
    private String code;
}
