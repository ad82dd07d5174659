// Stand-in for the worlds service (which cannot be had here): HTTP routes, key-pair sign-in and start/stop.
package net.renretro.stub.service;

import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpServer;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.BodyHandler;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import static java.time.temporal.ChronoUnit.HOURS;

public class ServiceStub {
    final Map<String, Object> seed;
    final Map<String, Map<String, Object>> sessions = new HashMap<>(); // service access token -> player
    final Map<String, Map<String, Object>> uploads = new HashMap<>(); // worldUploadId -> {gameServerId, worldId, stored}
    private final Map<String, Buffer> archives = new HashMap<>(); // "<gameServerId>/<worldId>" -> world archive
    private final Map<String, Challenge> challenges = new HashMap<>();
    private final Map<String, Map<String, Object>> codes = new HashMap<>(); // sign-in code -> player
    private final Path layouts;
    private final KeyPair serviceKey = rsa();
    private final SecureRandom random = new SecureRandom();
    private final Vertx vertx = Vertx.vertx();
    private HttpServer server;

    private record Challenge(Map<String, Object> player, String publicKey, byte[] data) {}

    private ServiceStub(Path dataDir) throws Exception {
        seed = new JsonObject(Files.readString(dataDir.resolve("seed.json"))).getMap();
        layouts = dataDir.resolve("layouts");
    }

    public static ServiceStub start(int port, Path dataDir) {
        try {
            ServiceStub stub = new ServiceStub(dataDir);
            Router router = stub.router(new Graph(stub));
            stub.server = stub.vertx.createHttpServer(new HttpServerOptions().setWebSocketSubProtocols(List.of("graphql-transport-ws")))
                    .requestHandler(router).listen(port).await();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("Service stand-in failed to start", e);
        }
    }

    public int port() {
        return server.actualPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void close() {
        vertx.close().await();
    }

    public static void main(String[] args) {
        ServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/service/data"));
        System.out.println("Service stand-in listening on " + stub.baseUrl());
    }

    private Router router(Graph graph) throws Exception {
        Router router = Router.router(vertx);
        router.post().handler(BodyHandler.create(false));
        router.put().handler(BodyHandler.create(false));
        router.post("/player/certificates").handler(this::certificates);
        router.get("/session/minecraft/profile/:uuid").handler(ctx -> {
            String id = ctx.pathParam("uuid").replace("-", "");
            Map<String, Object> player = list(seed, "players").stream()
                    .filter(p -> id.equals(((String) p.get("uuid")).replace("-", ""))).findFirst().orElse(null);
            if (player == null) {
                ctx.response().setStatusCode(404).end();
            } else {
                // The game's session server also returns a properties list carrying the skin
                // textures; this stub answers with only the id and the name.
                ctx.json(new JsonObject().put("id", id).put("name", player.get("name")));
            }
        });
        router.post("/auth/keypair/start").handler(ctx -> {
            Map<String, Object> player = find("players", "uuid", ctx.request().getFormAttribute("profileId"));
            if (player == null) {
                ctx.response().setStatusCode(400).end();
                return;
            }
            byte[] data = new byte[32];
            random.nextBytes(data);
            String id = UUID.randomUUID().toString();
            challenges.put(id, new Challenge(player, ctx.request().getFormAttribute("publicKey"), data));
            ctx.json(new JsonObject().put("challengeData", Base64.getEncoder().encodeToString(data))
                    .put("returnUrl", baseUrl() + "/auth/keypair/complete/" + id));
        });
        router.post("/auth/keypair/complete/:id").handler(ctx -> {
            Challenge challenge = challenges.remove(ctx.pathParam("id"));
            if (challenge == null || !verify(challenge, ctx.request().getFormAttribute("submission"))) {
                ctx.response().setStatusCode(403).end();
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, challenge.player());
            ctx.response().setStatusCode(302).putHeader("Location", baseUrl() + "/auth/keypair/callback?code=" + code).end();
        });
        router.post("/auth/keypair/token").handler(ctx -> {
            Map<String, Object> player = codes.remove(ctx.request().getFormAttribute("code"));
            if (player == null) {
                ctx.response().setStatusCode(400).end();
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, player);
            ctx.json(new JsonObject().put("accessToken", token).put("expiresIn", 3600));
        });
        router.route("/graphql").handler(graph.handler());
        router.put("/uploads/:id").handler(ctx -> {
            Map<String, Object> upload = uploads.get(ctx.pathParam("id"));
            if (upload == null) {
                ctx.response().setStatusCode(404).end();
                return;
            }
            archives.put(upload.get("gameServerId") + "/" + upload.get("worldId"), ctx.body().buffer());
            upload.put("stored", true);
            ctx.response().end();
        });
        router.get("/downloads/:server/:world").handler(ctx -> {
            Buffer archive = archives.get(ctx.pathParam("server") + "/" + ctx.pathParam("world"));
            if (archive == null) {
                ctx.response().setStatusCode(404).end();
            } else {
                ctx.response().putHeader("Content-Type", "application/gzip").end(archive);
            }
        });
        router.get("/layouts/:file").handler(ctx -> {
            Path file = layouts.resolve(ctx.pathParam("file"));
            if (Files.isRegularFile(file)) {
                ctx.response().sendFile(file.toString());
            } else {
                ctx.response().setStatusCode(404).end();
            }
        });
        router.get("/purchase").handler(this::plainPage);
        router.get("/portal").handler(this::plainPage);
        return router;
    }

    private void certificates(RoutingContext ctx) {
        String auth = ctx.request().getHeader("Authorization");
        Map<String, Object> player = find("players", "accessToken", auth == null ? null : auth.replaceFirst("^Bearer ", ""));
        if (player == null) {
            ctx.response().setStatusCode(401).end();
            return;
        }
        KeyPair pair = rsa();
        Instant expiresAt = Instant.now().plus(48, HOURS);
        byte[] publicKey = pair.getPublic().getEncoded();
        // The signature is made with a key pair created when this stub starts, not the game
        // services' own key, so it checks only against this stub and not against the key the real
        // service signs with.
        byte[] signature = sign(serviceKey.getPrivate(), ByteBuffer.allocate(8).putLong(expiresAt.toEpochMilli()).array(), publicKey);
        // The game services' certificate response also carries a publicKeySignatureV2 field, which
        // this stub leaves out.
        ctx.json(new JsonObject()
                .put("keyPair", new JsonObject().put("privateKey", pem("RSA PRIVATE KEY", pair.getPrivate().getEncoded()))
                        .put("publicKey", pem("RSA PUBLIC KEY", publicKey)))
                .put("publicKeySignature", Base64.getEncoder().encodeToString(signature))
                .put("expiresAt", expiresAt.toString())
                .put("refreshedAfter", expiresAt.minus(8, HOURS).toString()));
    }

    private void plainPage(RoutingContext ctx) {
        ctx.response().putHeader("Content-Type", "text/plain")
                .end("Worlds service stand-in: " + ctx.request().uri() + "\nNothing is ever paid here.\n");
    }

    List<String> layoutUrls() throws Exception {
        try (Stream<Path> files = Files.list(layouts)) {
            return files.map(f -> f.getFileName().toString()).filter(f -> !f.startsWith(".")).sorted()
                    .map(f -> baseUrl() + "/layouts/" + f).toList();
        }
    }

    Map<String, Object> find(String table, String key, Object value) {
        return list(seed, table).stream().filter(m -> value != null && value.equals(m.get(key))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    private static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sign(PrivateKey key, byte[]... parts) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            for (byte[] part : parts) {
                signature.update(part);
            }
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean verify(Challenge challenge, String submission) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(challenge.publicKey()))));
            signature.update(challenge.data());
            return signature.verify(Base64.getDecoder().decode(submission));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
