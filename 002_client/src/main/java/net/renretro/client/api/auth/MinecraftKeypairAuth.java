/*
 * Holds a profile id, an expiry, a signature and a key pair in final fields, built through a
 * builder.
 */
package net.renretro.client.api.auth;

import java.security.KeyPair;
import java.time.Instant;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class MinecraftKeypairAuth {
    private final UUID profileId;
    private final Instant expiry;
    private final String signature;
    private final KeyPair keyPair;
}
