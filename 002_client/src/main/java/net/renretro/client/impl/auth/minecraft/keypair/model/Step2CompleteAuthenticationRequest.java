/*
 * Request body for the second step, carrying a single submission value.
 */
package net.renretro.client.impl.auth.minecraft.keypair.model;

import lombok.Builder;

@Builder
public class Step2CompleteAuthenticationRequest {
    private String submission;
}
