/*
 * Integration tests run the real client against a ServiceStub started with port 0 from data files.
 * startService points the rocket.gameInterfaceUrl and rocket.authUrl properties at the stub and
 * fetches Steve's key certificate once. connect builds keypair credentials from a certificate and
 * waits up to 30 seconds for sign-in and connection. The tests cover a query and a mutation, a
 * failed sign-in, subscription events before and after unsubscribing, and the subscription working
 * again after pause and unpause and after the stub restarts on the same port. Invite events come
 * from Alex redeeming an invite code while Steve is subscribed.
 */
package net.renretro.client;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.renretro.client.api.RocketClient;
import net.renretro.client.api.RocketProperties;
import net.renretro.client.api.RocketSubscriptionResponse;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.client.api.request.RocketStandaloneRequest;
import net.renretro.client.api.request.RocketSubscription;
import net.renretro.client.generated.AttemptInviteCodeResponse;
import net.renretro.client.generated.CreatePlayerServerWorldResponse;
import net.renretro.client.generated.GameServerState;
import net.renretro.client.generated.PlayerInviteRequest;
import net.renretro.client.generated.PlayerModpackServersList;
import net.renretro.client.impl.error.AlreadyUnsubscribedException;
import net.renretro.stub.service.ServiceStub;

class RocketClientTest {
    /**
     * Fixed profile ids; Alex's is checked as the sender of each invite request.
     */
    static final UUID STEVE = UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7");
    static final UUID ALEX = UUID.fromString("ec561538-f3fd-461d-aff5-086b22154bce");
    static final RocketSubscription<PlayerInviteRequest> INVITE_REQUESTS = new RocketSubscription<>(
            "subscription { playerInviteRequest { approved sentFromPlayerId gameServerId } }", "playerInviteRequest", PlayerInviteRequest.class);
    static final RocketStandaloneRequest<AttemptInviteCodeResponse> ATTEMPT_INVITE_CODE = new RocketStandaloneRequest<>(
            "mutation($code: String!) { attemptInviteCode(code: $code) { approved gameServerId } }", "attemptInviteCode", AttemptInviteCodeResponse.class);

    static ServiceStub service;
    static String baseUrl;
    static JsonObject steveCertificate;

    @BeforeAll
    static void startService() throws Exception {
        // The data path is relative to the working directory, so it resolves only when tests run
        // from a folder that sits beside stubs, such as the module folder.
        service = ServiceStub.start(0, Paths.get("../stubs/service/data"));
        baseUrl = service.baseUrl();
        // Points the rocket.* properties at the stub before any test reads RocketProperties.
        System.setProperty("rocket.gameInterfaceUrl", "ws://localhost:" + service.port() + "/graphql");
        System.setProperty("rocket.authUrl", baseUrl);
        // Fetched once and reused by connect for every Steve client; other tokens fetch a fresh
        // certificate each time.
        steveCertificate = certificate("steve-token");
    }

    static JsonObject certificate(String token) throws Exception {
        // POSTs with an empty body and a bearer token; the JSON answer must hold keyPair,
        // expiresAt and publicKeySignature for auth to read.
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/player/certificates"))
                .header("Authorization", "Bearer " + token).POST(HttpRequest.BodyPublishers.noBody()).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    static byte[] pem(JsonObject certificate, String key) {
        String pem = certificate.getAsJsonObject("keyPair").get(key).getAsString();
        // Removes armor lines such as -----BEGIN PUBLIC KEY----- by regex, then MIME-decodes the
        // rest, which tolerates the line breaks inside a PEM body.
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    /**
     * The public key, expiry and signature come from certificate and the private key from
     * privateKeyCertificate, so passing two different certificates builds a mismatched pair, as
     * wrongChallengeAnswerFailsSignIn does.
     */
    static MinecraftKeypairAuth auth(UUID profile, JsonObject certificate, JsonObject privateKeyCertificate) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        return MinecraftKeypairAuth.builder()
                .profileId(profile)
                .expiry(Instant.parse(certificate.get("expiresAt").getAsString()))
                .signature(certificate.get("publicKeySignature").getAsString())
                .keyPair(new KeyPair(rsa.generatePublic(new X509EncodedKeySpec(pem(certificate, "publicKey"))),
                        rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(privateKeyCertificate, "privateKey")))))
                .build();
    }

    static RocketClient connect(UUID profile, String token) throws Exception {
        JsonObject certificate = token.equals("steve-token") ? steveCertificate : certificate(token);
        // build gives a future of the connected client; the userId header carries the profile id
        // to the service on the connection.
        return RocketClient.builder().url(RocketProperties.GAME_INTERFACE_URL).auth(auth(profile, certificate, certificate))
                .header("userId", profile.toString()).build(ForkJoinPool.commonPool()).get(30, TimeUnit.SECONDS);
    }

    /** Attempts Alex's invite code until Steve's subscription hands over the request. */
    static PlayerInviteRequest nextInviteRequest(RocketClient alex, BlockingQueue<PlayerInviteRequest> received) throws Exception {
        // Up to 60 attempts, each waiting 500 ms after the mutation returns, so about 30 s plus
        // request time before giving up.
        for (int attempt = 0; attempt < 60; attempt++) {
            // Repeating the mutation covers the time the subscription may take to become active on
            // the service, since an event can only follow a mutation.
            ATTEMPT_INVITE_CODE.execute(alex, Map.of("code", "JOIN-1234")).get(10, TimeUnit.SECONDS);
            PlayerInviteRequest request = received.poll(500, TimeUnit.MILLISECONDS);
            if (request != null) {
                // Drops extra events from earlier attempts, so the next call starts from an empty
                // queue.
                received.clear();
                return request;
            }
        }
        throw new AssertionError("No invite request received");
    }

    @Test
    void signsInAndRunsQueryAndMutation() throws Exception {
        RocketClient steve = connect(STEVE, "steve-token");
        assertTrue(steve.isConnected());

        // Variables are null because this query takes no arguments.
        PlayerModpackServersList servers = new RocketStandaloneRequest<>(
                "{ playerServers { servers { gameServerId gameServer { state info { ip port } } } } }",
                "playerServers", PlayerModpackServersList.class).execute(steve, null).get(10, TimeUnit.SECONDS);
        // Expected values come from the stub's data files.
        assertEquals("server-1", servers.getServers().get(0).getGameServerId());
        assertEquals(GameServerState.STOPPED, servers.getServers().get(0).getGameServer().getState());
        assertEquals(25565, servers.getServers().get(0).getGameServer().getInfo().getPort());

        // The variable r is a nested map that is sent as the CreatePlayerServerWorldRequestInput
        // object.
        CreatePlayerServerWorldResponse created = new RocketStandaloneRequest<>(
                "mutation($r: CreatePlayerServerWorldRequestInput) { createPlayerServerWorld(CreatePlayerServerWorldRequest: $r) { error world { worldId name } } }",
                "createPlayerServerWorld", CreatePlayerServerWorldResponse.class)
                .execute(steve, Map.of("r", Map.of("gameServerId", "server-1", "worldName", "Second", "modpackId", "modpack-1", "versionId", "5678")))
                .get(10, TimeUnit.SECONDS);
        assertNull(created.getError());
        assertEquals("Second", created.getWorld().getName());
        steve.disconnect();
    }

    @Test
    void wrongChallengeAnswerFailsSignIn() throws Exception {
        // Steve's public key and signature with Alex's private key, so the challenge answer cannot
        // verify.
        MinecraftKeypairAuth mismatched = auth(STEVE, steveCertificate, certificate("alex-token"));
        ExecutionException failure = assertThrows(ExecutionException.class, () -> RocketClient.builder()
                .url(RocketProperties.GAME_INTERFACE_URL).auth(mismatched).build(ForkJoinPool.commonPool()).get(30, TimeUnit.SECONDS));
        // The cause's message must mention status 403 for the rejected answer.
        assertTrue(failure.getCause().getMessage().contains("403"), failure.getCause().toString());
    }

    @Test
    void subscriptionReceivesEventsUntilUnsubscribed() throws Exception {
        RocketClient steve = connect(STEVE, "steve-token");
        RocketClient alex = connect(ALEX, "alex-token");
        BlockingQueue<PlayerInviteRequest> received = new LinkedBlockingQueue<>();
        // Events are added from the client's callback thread; the blocking queue lets the test
        // thread poll for them with a timeout.
        RocketSubscriptionResponse<PlayerInviteRequest> subscription = INVITE_REQUESTS.execute(steve, null);
        subscription.subscribe(received::add);

        PlayerInviteRequest request = nextInviteRequest(alex, received);
        assertEquals(ALEX.toString(), request.getSentFromPlayerId());
        assertEquals("server-1", request.getGameServerId());

        subscription.unsubscribe();
        assertThrows(AlreadyUnsubscribedException.class, subscription::unsubscribe);
        // A fresh subscription on the same client waits until an event reaches it; an event for
        // the old one would have arrived by then too, so an empty received shows unsubscribe took
        // effect.
        BlockingQueue<PlayerInviteRequest> later = new LinkedBlockingQueue<>();
        INVITE_REQUESTS.execute(steve, null).subscribe(later::add);
        nextInviteRequest(alex, later);
        assertTrue(received.isEmpty(), "an event arrived after unsubscribing");
        steve.disconnect();
        alex.disconnect();
    }

    @Test
    void subscriptionIsLiveAgainAfterPauseAndUnpause() throws Exception {
        RocketClient steve = connect(STEVE, "steve-token");
        RocketClient alex = connect(ALEX, "alex-token");
        BlockingQueue<PlayerInviteRequest> received = new LinkedBlockingQueue<>();
        INVITE_REQUESTS.execute(steve, null).subscribe(received::add);
        nextInviteRequest(alex, received);

        // pause clears the connection at once, so isConnected is already false before unpause.
        steve.pause();
        assertFalse(steve.isConnected());
        // unpause reconnects asynchronously; nextInviteRequest keeps retrying until an event
        // reaches the same queue, which shows the old subscription is live on the new connection.
        steve.unpause();

        assertEquals(ALEX.toString(), nextInviteRequest(alex, received).getSentFromPlayerId());
        // Checked only after an event arrived, by which point the reconnect has finished.
        assertTrue(steve.isConnected());
        steve.disconnect();
        alex.disconnect();
    }

    @Test
    void subscriptionResumesAfterAnUnexpectedClose() throws Exception {
        RocketClient steve = connect(STEVE, "steve-token");
        BlockingQueue<PlayerInviteRequest> received = new LinkedBlockingQueue<>();
        INVITE_REQUESTS.execute(steve, null).subscribe(received::add);

        int port = service.port();
        // Restarting the stub on the same port drops Steve's connection; the client must reconnect
        // by itself to the same address after its retry delay.
        service.close();
        // Stored back into the static field so later tests use the running instance.
        service = ServiceStub.start(port, Paths.get("../stubs/service/data"));

        RocketClient alex = connect(ALEX, "alex-token");
        // The retry loop also spans Steve's two-second reconnect delay.
        assertEquals(ALEX.toString(), nextInviteRequest(alex, received).getSentFromPlayerId());
        steve.disconnect();
        alex.disconnect();
    }
}
