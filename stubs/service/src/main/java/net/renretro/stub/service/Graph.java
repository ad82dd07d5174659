// Stand-in for the worlds service (which cannot be had here): its GraphQL API over graphql-transport-ws.
package net.renretro.stub.service;

import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.execution.reactive.SingleSubscriberPublisher;
import graphql.schema.Coercing;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.handler.graphql.ws.GraphQLWSHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import static net.renretro.stub.service.ServiceStub.list;

class Graph {
    private final ServiceStub stub;
    private final Map<String, List<SingleSubscriberPublisher<Object>>> listeners = new HashMap<>(); // "<field>/<playerId>"

    Graph(ServiceStub stub) {
        this.stub = stub;
    }

    GraphQLWSHandler handler() throws Exception {
        String schema = new String(Graph.class.getResourceAsStream("/schema.graphqls").readAllBytes(), StandardCharsets.UTF_8);
        GraphQLScalarType json = GraphQLScalarType.newScalar().name("JSON").coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value, GraphQLContext context, Locale locale) {
                return value;
            }
        }).build();
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring().scalar(json)
                .type("Query", t -> t
                        .dataFetcher("modpack", e -> stub.find("modpacks", "modpackId", e.getArgument("id")))
                        .dataFetcher("modpackFromForeignId", e -> stub.find("modpacks", "foreignId", e.getArgument("foreignId")))
                        .dataFetcher("modpackRegions", e -> list(stub.seed, "regions"))
                        .dataFetcher("playerServer", e -> stub.find("servers", "gameServerId", e.getArgument("id")))
                        .dataFetcher("playerServers", e -> Map.of("servers", servers(e).toList()))
                        .dataFetcher("purchaseModpackAddress", e -> Map.of("url",
                                stub.baseUrl() + "/purchase?modpackId=" + e.<Map<String, Object>>getArgument("request").get("modpackId")))
                        .dataFetcher("inviteCodes", e -> Map.of("inviteCodes", owned(e).flatMap(s -> ((List<?>) s.get("inviteCodes")).stream()
                                .map(code -> Map.of("code", code, "regionId", s.get("regionId")))).toList()))
                        .dataFetcher("menuConfig", e -> Map.of("addresses", stub.layoutUrls()))
                        .dataFetcher("invitedPlayers", e -> Map.of("players", owned(e).flatMap(s -> list(s, "invited").stream()).toList()))
                        .dataFetcher("customerPortalAddress", e -> Map.of("url", stub.baseUrl() + "/portal"))
                        .dataFetcher("assets", e -> list(stub.seed, "assets").stream()
                                .filter(a -> e.<List<?>>getArgument("assetIds").contains(a.get("assetId"))).map(this::asset).toList())
                        .dataFetcher("supportedVersion", e -> versionResponse(e, e.getArgument("modpackId"), e.getArgument("version"))))
                .type("Mutation", t -> t
                        .dataFetcher("attemptInviteCode", this::attemptInviteCode)
                        .dataFetcher("createPlayerServerWorld", this::createWorld)
                        .dataFetcher("deletePlayerServerWorld", e -> {
                            Map<String, Object> request = e.getArgument("DeletePlayerServerWorldRequest");
                            Map<String, Object> server = stub.find("servers", "gameServerId", request.get("gameServerId"));
                            return Map.of("success", server != null
                                    && list(server, "worlds").removeIf(w -> w.get("worldId").equals(request.get("worldId"))));
                        })
                        .dataFetcher("startWorldUpload", e -> {
                            String id = UUID.randomUUID().toString();
                            stub.uploads.put(id, new HashMap<>(e.<Map<String, Object>>getArgument("StartWorldUploadRequest")));
                            return Map.of("worldUploadId", id, "uploadUrl", stub.baseUrl() + "/uploads/" + id);
                        })
                        .dataFetcher("worldUploadProgress", e -> {
                            Map<String, Object> upload = stub.uploads.get(e.<Map<String, Object>>getArgument("WorldUploadProgressRequest").get("worldUploadId"));
                            return Map.of("success", upload != null && upload.containsKey("stored"));
                        })
                        .dataFetcher("startPlayerServer", e -> {
                            Map<String, Object> request = e.getArgument("StartPlayerModpackServerRequest");
                            Map<String, Object> server = stub.find("servers", "gameServerId", request.get("gameServerId"));
                            if (server != null) {
                                start(server, request.get("versionId"));
                            }
                            return Map.of("success", server != null);
                        })
                        .dataFetcher("startAllPlayerServers", e -> {
                            Map<String, Object> request = e.getArgument("StartAllPlayerModpackServersRequest");
                            owned(e).filter(s -> s.get("modpackId").equals(request.get("modpackId"))).forEach(s -> start(s, request.get("versionId")));
                            return versionResponse(e, request.get("modpackId"), request.get("versionId"));
                        }))
                .type("Subscription", t -> t
                        .dataFetcher("playerInviteRequest", e -> listen("playerInviteRequest", me(e)))
                        .dataFetcher("playerInviteResponse", e -> listen("playerInviteResponse", me(e)))
                        .dataFetcher("playerModpackServerCreated", e -> new SingleSubscriberPublisher<>()) // nothing is ever paid, so never emits
                        .dataFetcher("worldDownload", e -> {
                            SingleSubscriberPublisher<Object> publisher = new SingleSubscriberPublisher<>();
                            publisher.offer(Map.of("url", stub.baseUrl() + "/downloads/" + e.getArgument("gameServerId") + "/" + e.getArgument("worldId")));
                            publisher.noMoreData();
                            return publisher;
                        }))
                .type("ModpackRegion", t -> t.dataFetcher("iconAsset", e -> asset(stub.find("assets", "assetId", source(e).get("iconAssetId")))))
                .type("PlayerModpackServer", t -> t
                        .dataFetcher("gameServer", e -> {
                            Map<String, Object> s = source(e);
                            return Map.of("gameServerId", s.get("gameServerId"), "state", s.get("state"), "info", Map.of("ip", s.get("ip"),
                                    "port", s.get("port"), "onlineState", Map.of("playerCount", s.get("playerCount"))));
                        })
                        .dataFetcher("loadout", e -> stub.find("loadouts", "loadoutId", source(e).get("loadoutId")))
                        .dataFetcher("worlds", e -> Map.of("worlds", list(source(e), "worlds")))
                        .dataFetcher("backups", e -> Map.of("backups", list(source(e), "backups"))))
                .build();
        GraphQL graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(schema), wiring)).build();
        return GraphQLWSHandler.builder(graphQL)
                .onConnectionInit(init -> {
                    String auth = init.message().message().getJsonObject("payload", new JsonObject()).getString("Authorization", "");
                    Map<String, Object> player = stub.sessions.get(auth.replaceFirst("^Bearer ", ""));
                    if (player == null) {
                        init.message().socket().close((short) 4403, "Forbidden");
                    } else {
                        init.complete(player);
                    }
                })
                .beforeExecute(input -> input.builder().graphQLContext(Map.of("player", input.context().connectionParams())))
                .build();
    }

    private Object attemptInviteCode(DataFetchingEnvironment e) {
        String code = e.getArgument("code");
        Map<String, Object> server = list(stub.seed, "servers").stream()
                .filter(s -> ((List<?>) s.getOrDefault("inviteCodes", List.of())).contains(code)).findFirst().orElse(null);
        if (server == null) {
            return Map.of("approved", false);
        }
        String me = me(e);
        Object serverId = server.get("gameServerId");
        List<Map<String, Object>> invited = list(server, "invited");
        invited.removeIf(p -> me.equals(p.get("playerId")));
        invited.add(Map.of("playerId", me, "approved", true));
        emit("playerInviteRequest", (String) server.get("ownerId"), Map.of("approved", true, "sentFromPlayerId", me, "gameServerId", serverId));
        emit("playerInviteResponse", me, Map.of("approved", true, "ownerPlayerId", server.get("ownerId"), "gameServerId", serverId));
        return Map.of("approved", true, "gameServerId", serverId);
    }

    private Object createWorld(DataFetchingEnvironment e) {
        Map<String, Object> request = e.getArgument("CreatePlayerServerWorldRequest");
        Map<String, Object> server = stub.find("servers", "gameServerId", request.get("gameServerId"));
        if (server == null) {
            return Map.of("error", "OTHER");
        }
        List<Map<String, Object>> worlds = list(server, "worlds");
        if (worlds.size() >= (Integer) stub.find("loadouts", "loadoutId", server.get("loadoutId")).get("maxWorldSlots")) {
            return Map.of("error", "NO_WORLD_SLOTS");
        }
        int worldId = worlds.stream().mapToInt(w -> (Integer) w.get("worldId")).max().orElse(0) + 1;
        Map<String, Object> world = Map.of("worldId", worldId, "name", request.get("worldName"));
        worlds.add(world);
        return Map.of("world", world);
    }

    private Map<String, Object> versionResponse(DataFetchingEnvironment e, Object modpackId, Object versionId) {
        Map<String, Object> modpack = stub.find("modpacks", "modpackId", modpackId);
        String me = me(e);
        Map<String, String> context = servers(e).filter(s -> s.get("modpackId").equals(modpackId))
                .sorted(Comparator.comparing(s -> !me.equals(s.get("ownerId")))).findFirst()
                .map(s -> Map.of("gameServerId", (String) s.get("gameServerId"), "serverName", (String) s.get("serverName"),
                        "serverIp", (String) s.get("ip"), "serverPort", String.valueOf(s.get("port")), "ownerId", (String) s.get("ownerId"),
                        "serverState", (String) s.get("state")))
                .orElse(Map.of());
        return Map.of("versionSupported", modpack != null && ((List<?>) modpack.get("versions")).contains(versionId), "clientContext", context);
    }

    private static void start(Map<String, Object> server, Object versionId) {
        server.put("state", "HEALTHY");
        server.put("versionId", versionId);
    }

    private Map<String, Object> asset(Map<String, Object> asset) {
        return Map.of("assetId", asset.get("assetId"), "url", stub.baseUrl() + asset.get("url"));
    }

    /** The servers the caller owns or was invited to (approved). */
    private Stream<Map<String, Object>> servers(DataFetchingEnvironment e) {
        String me = me(e);
        return list(stub.seed, "servers").stream().filter(s -> me.equals(s.get("ownerId"))
                || list(s, "invited").stream().anyMatch(p -> me.equals(p.get("playerId")) && Boolean.TRUE.equals(p.get("approved"))));
    }

    /** The caller's own servers of the modpack named by the modpackId argument, or of any modpack without one. */
    private Stream<Map<String, Object>> owned(DataFetchingEnvironment e) {
        Object modpackId = e.getArgument("modpackId");
        return list(stub.seed, "servers").stream()
                .filter(s -> me(e).equals(s.get("ownerId")) && (modpackId == null || modpackId.equals(s.get("modpackId"))));
    }

    private SingleSubscriberPublisher<Object> listen(String field, String playerId) {
        SingleSubscriberPublisher<Object> publisher = new SingleSubscriberPublisher<>();
        listeners.computeIfAbsent(field + "/" + playerId, k -> new ArrayList<>()).add(publisher);
        return publisher;
    }

    private void emit(String field, String playerId, Object event) {
        listeners.getOrDefault(field + "/" + playerId, List.of()).forEach(p -> p.offer(event));
    }

    private static String me(DataFetchingEnvironment e) {
        return (String) e.getGraphQlContext().<Map<String, Object>>get("player").get("uuid");
    }

    private static Map<String, Object> source(DataFetchingEnvironment e) {
        return e.getSource();
    }
}
