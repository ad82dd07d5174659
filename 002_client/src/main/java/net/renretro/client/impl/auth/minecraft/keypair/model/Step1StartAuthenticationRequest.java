/*
 * Data to start keypair sign-in: profile, key expiry, signature and public key, built with
 * Lombok's builder.
 */
package net.renretro.client.impl.auth.minecraft.keypair.model;

import java.time.Instant;
import java.util.UUID;

import lombok.Builder;

@Builder
public class Step1StartAuthenticationRequest {
    private Instant expiry;
    private UUID profileId;
    private String signature;
    private String publicKey;
}
