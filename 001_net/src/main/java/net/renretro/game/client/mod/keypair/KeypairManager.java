/*
 * Produces an RSA key pair asynchronously on Util.m_183991_(). It reads the cached JSON at file
 * and refetches from the services host when there is no cache or the cache's refreshedAfter
 * instant has passed, writing the fresh JSON back. It then decodes the keys and the signature from
 * whichever JSON it holds. A 401 or 403 from the services yields an empty Optional instead of an
 * error, and any other failure completes the future exceptionally.
 */
package net.renretro.game.client.mod.keypair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;

/**
 * Fetches the player's profile key pair from the game's services and caches it at path/uuid.json until its
 * refreshedAfter instant.
 */
public class KeypairManager {
    private final String accessToken;
    private final Proxy proxy;
    private final Environment environment;
    private final Path file;

    public KeypairManager(String accessToken, Proxy proxy, Environment environment, UUID uuid, Path path) {
        this.accessToken = accessToken;
        this.proxy = proxy;
        this.environment = environment;
        // One cache file per player, named by the UUID, such as the UUID followed by .json under
        // path.
        this.file = path.resolve(uuid + ".json");
    }

    public CompletableFuture<Optional<ProfileKeyPair>> prepareKeyPair() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                JsonObject json = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : null;
                // A cached file whose refreshedAfter is still in the future is used as it is, with
                // no request.
                if (json == null || Instant.parse(json.get("refreshedAfter").getAsString()).isBefore(Instant.now())) {
                    json = fetch();
                    // Rejected credentials give an empty result and leave any older cache file
                    // untouched.
                    if (json == null) {
                        return Optional.empty();
                    }
                    // Creates the cache directory first, because writeString fails when the parent
                    // directory is missing.
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, json.toString());
                }
                KeyFactory factory = KeyFactory.getInstance("RSA");
                JsonObject keys = json.getAsJsonObject("keyPair");
                // The private key is PKCS#8 and the public key X.509, both as PEM text inside
                // keyPair; the signature is plain Base64 at the JSON's top level, next to
                // expiresAt.
                return Optional.of(new ProfileKeyPair(
                        factory.generatePrivate(new PKCS8EncodedKeySpec(pem(keys.get("privateKey").getAsString()))),
                        new ProfileKeyPair.ProfilePublicKey(new ProfileKeyPair.ProfilePublicKey.Data(
                                Instant.parse(json.get("expiresAt").getAsString()),
                                factory.generatePublic(new X509EncodedKeySpec(pem(keys.get("publicKey").getAsString()))),
                                Base64.getDecoder().decode(json.get("publicKeySignature").getAsString())))));
            } catch (Exception e) {
                // Wraps checked and unchecked exceptions alike, so callers see one
                // CompletionException.
                throw new CompletionException(e);
            }
        }, Util.m_183991_());
    }

    private JsonObject fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(environment.getServicesHost() + "/player/certificates").toURL().openConnection(proxy);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        connection.setDoOutput(true);
        // Opening and closing the output stream at once sends the POST with an empty body.
        connection.getOutputStream().close();
        int code = connection.getResponseCode();
        if (code == 401 || code == 403) {
            return null;
        }
        if (code != 200) {
            throw new IOException("Profile key pair request answered HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Removes every line of the form -----TEXT----- and all whitespace before decoding, so
     * "-----BEGIN PUBLIC KEY-----\nAAAA\n-----END PUBLIC KEY-----" becomes "AAAA".
     */
    private static byte[] pem(String pem) {
        return Base64.getDecoder().decode(pem.replaceAll("-----[^-]*-----|\\s", ""));
    }
}
