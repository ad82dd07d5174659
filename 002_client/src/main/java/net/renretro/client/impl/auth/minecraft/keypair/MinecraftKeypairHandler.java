/*
 * Authenticates a client by proving it holds a key pair, using three HTTP steps over one
 * cookie-keeping vert.x web session. startChartAuth posts the public key with the auth's expiry,
 * profile ID and signature and gets back challenge data and a return URL. authenticate then signs
 * the challenge with the private key, and submitChallenge posts it to that URL. The code taken
 * from the redirect that follows is sent by exchangeToken in return for an access token. Each step
 * wraps vert.x's callback in a CompletableFuture, so a failure at any step fails the returned
 * future and skips the later steps.
 */
package net.renretro.client.impl.auth.minecraft.keypair;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.extern.slf4j.Slf4j;

import net.renretro.client.api.RocketClient;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.client.impl.RocketClientImpl;
import net.renretro.client.impl.auth.AuthHandler;
import net.renretro.client.impl.auth.AuthToken;
import net.renretro.client.impl.auth.minecraft.keypair.model.Step1StartAuthenticationRequest;
import net.renretro.client.impl.auth.minecraft.keypair.model.Step1StartAuthenticationResponse;
import net.renretro.client.impl.auth.minecraft.keypair.model.Step2CompleteAuthenticationRequest;
import net.renretro.client.impl.auth.minecraft.keypair.model.Step3TokenExchangeRequest;
import net.renretro.client.impl.auth.minecraft.keypair.model.Step3TokenExchangeResponse;
import net.renretro.client.impl.auth.minecraft.keypair.web.HttpUtils;
import io.vertx.ext.web.client.HttpResponse;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.client.WebClientOptions;
import io.vertx.ext.web.client.WebClientSession;
import io.vertx.ext.web.client.spi.CookieStore;

@Slf4j
public class MinecraftKeypairHandler implements AuthHandler<MinecraftKeypairAuth> {

    /**
     * The handler keeps no per-call state, since each authenticate call builds its own session and
     * cookie store.
     */
    public static final MinecraftKeypairHandler INSTANCE = new MinecraftKeypairHandler();

    private MinecraftKeypairHandler() {
        // Prevent instantiating new
    }

    @Override
    public CompletableFuture<AuthToken> authenticate(RocketClient client, MinecraftKeypairAuth auth) {
        // The cookie store makes cookies that the server sets in one step go out with the later
        // requests of the same session.
        CookieStore cookieStore = CookieStore.build();
        WebClientOptions options = new WebClientOptions()
                .setFollowRedirects(true)
                .setConnectTimeout(5000);
        WebClientSession clientSession = WebClientSession.create(
            WebClient.create(((RocketClientImpl) client).getVertx(), options),
            cookieStore
        );

        return startChartAuth(clientSession, auth)
            .thenCompose(response -> {
                try {
                    Signature signature = Signature.getInstance("SHA256withRSA");
                    signature.initSign(auth.getKeyPair().getPrivate());
                    // The challenge arrives as Base64 text, and the decoded bytes are what get
                    // signed. Invalid Base64 throws IllegalArgumentException, which thenCompose
                    // turns into a failed future.
                    signature.update(Base64.getDecoder().decode(response.getChallengeData()));
                    byte[] challengeSubmission = signature.sign();

                    log.debug("Completed challenge and signed using private key.");

                    return submitChallenge(clientSession, response, challengeSubmission);
                } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
                    return CompletableFuture.failedFuture(e);
                }
            })
            .thenCompose(response -> {
                // Only a 302 status is accepted. Any other status, 200 included, fails the future
                // with that status code in the message.
                if (response.statusCode() == 302) { // Redirect
                    String location = response.headers().get("Location"); // Fetch where we're actually headed
                    URI uri = URI.create(location);
                    List<NameValuePair> parameters = new ArrayList<>();

                    // Fetch the access token code from the query parameters
                    String query = uri.getQuery();
                    if (query != null && !query.isEmpty()) {
                        // Each pair is split at its first '=' and both halves are URL-decoded as
                        // UTF-8. For example, "code=ab%2Bc&state=x" yields code "ab+c" and state
                        // "x".
                        String[] pairs = query.split("&");

                        for (String pair : pairs) {
                            int idx = pair.indexOf("=");
                            String name = URLDecoder.decode(pair.substring(0, idx), StandardCharsets.UTF_8);
                            String value = URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8);

                            parameters.add(new NameValuePair(name, value));
                        }
                    }

                    // If "code" appears more than once, the first one is used. If it is missing,
                    // the IllegalStateException fails the future.
                    NameValuePair code = parameters.stream().filter(nvp -> nvp.name.equals("code")).findFirst()
                            .orElseThrow(() -> new IllegalStateException("Failed to find access token in response"));

                    log.debug("Authorization complete, getting access token for RGP GDI");

                    // Finally, exchange the token for our access token
                    return exchangeToken(clientSession, code.value);
                }

                return CompletableFuture.failedFuture(
                        new IllegalStateException(
                                "Failed to find access token in response. Status code: " + response.statusCode()
                        )
                );
            })
            .thenApply(response -> new AuthToken(response.getAccessToken(), Long.parseLong(response.getExpiresIn())))
            .whenComplete((token, e) -> clientSession.close());
    }

    private static CompletableFuture<Step1StartAuthenticationResponse> startChartAuth(WebClient client, MinecraftKeypairAuth auth) {
        CompletableFuture<Step1StartAuthenticationResponse> responseFuture = new CompletableFuture<>();
        // The public key goes out as Base64 of its encoded bytes, the same key whose private half
        // later signs the challenge.
        String publicKey = Base64.getEncoder().encodeToString(auth.getKeyPair().getPublic().getEncoded());

        HttpUtils.makeAmbiguousFormPostRequest(
            client,
            Constants.ROCKET_AUTH_START_CHART_AUTH,
            Step1StartAuthenticationRequest.builder()
                .expiry(auth.getExpiry())
                .profileId(auth.getProfileId())
                .signature(auth.getSignature())
                .publicKey(publicKey)
                .build(),
            result -> {
                // Only a failed request fails the future here. A completed request has its body
                // converted whatever its HTTP status is.
                if (result.succeeded()) {
                    Step1StartAuthenticationResponse response = HttpUtils.convertToType(
                        result.result().body(),
                        Step1StartAuthenticationResponse.class
                    );

                    responseFuture.complete(response);
                    log.debug("Successfully started authentication flow.");
                } else {
                    responseFuture.completeExceptionally(result.cause());
                }
            }
        );

        return responseFuture;
    }

    /**
     * The raw response is returned so that authenticate can read its status code and Location
     * header.
     */
    private static CompletableFuture<HttpResponse<String>> submitChallenge(WebClient client, Step1StartAuthenticationResponse authResponse, byte[] challengeSubmission) {
        CompletableFuture<HttpResponse<String>> responseFuture = new CompletableFuture<>();

        HttpUtils.makeAmbiguousStringFormPostRequest(
            client,
                authResponse.getReturnUrl(),
            Step2CompleteAuthenticationRequest.builder()
                .submission(Base64.getEncoder().encodeToString(challengeSubmission))
                .build(),
            result -> {
                if (result.succeeded()) {
                    responseFuture.complete(result.result());
                } else {
                    responseFuture.completeExceptionally(result.cause());
                }
            }
        );

        return responseFuture;
    }

    /**
     * The code from the redirect is traded here for the access token and its expiry.
     */
    private static CompletableFuture<Step3TokenExchangeResponse> exchangeToken(WebClient client, String code) {
        CompletableFuture<Step3TokenExchangeResponse> responseFuture = new CompletableFuture<>();

        HttpUtils.makeAmbiguousFormPostRequest(
            client,
            Constants.ROCKET_AUTH_TOKEN_EXCHANGE,
            Step3TokenExchangeRequest.builder()
                .code(code)
                .build(),
            result -> {
                if (result.succeeded()) {
                    Step3TokenExchangeResponse response = HttpUtils.convertToType(
                        result.result().body(),
                        Step3TokenExchangeResponse.class
                    );

                    responseFuture.complete(response);
                    log.debug("Successfully completed authentication flow.");
                } else {
                    responseFuture.completeExceptionally(result.cause());
                }
            }
        );

        return responseFuture;
    }

    /**
     * Holds one decoded query parameter from the redirect's Location URL.
     */
    public record NameValuePair(String name, String value) {};
}
