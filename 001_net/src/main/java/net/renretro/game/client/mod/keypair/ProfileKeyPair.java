package net.renretro.game.client.mod.keypair;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.time.Instant;

/**
 * The player's profile key pair, shaped like the game's own: the public key's data carries its expiry and the
 * services' signature of it.
 */
public record ProfileKeyPair(PrivateKey privateKey, ProfilePublicKey publicKey) {
    public record ProfilePublicKey(Data data) {
        public record Data(Instant expiresAt, PublicKey key, byte[] keySignature) {
        }
    }
}
