/*
 * Wraps one authenticated connection to the Rocket game interface and turns typed calls into
 * requests and subscriptions on it. The static create builds the handler on the executor from
 * Util.m_183991_(). There the constructor blocks for up to 30 seconds on the connection, then the
 * connection is polled every five seconds until the client reports itself connected, and only then
 * is the handler handed out. Any failure in that chain is logged and the whole create is rerun ten
 * seconds later, with the outer future taking that rerun's result. Every convenience method packs
 * its arguments into a variables map and passes it, with the shared client, to a request object
 * from RocketRequests.
 */
package net.renretro.game.client.mod.client;

import java.security.KeyPair;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.renretro.client.api.QueryResponse;
import net.renretro.client.api.RocketClient;
import net.renretro.client.api.RocketClientFactory;
import net.renretro.client.api.RocketProperties;
import net.renretro.client.api.RocketSubscriptionResponse;
import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.client.api.request.RocketRequest;
import net.renretro.client.api.request.RocketStandaloneRequest;
import net.renretro.client.api.request.RocketSubscription;
import net.renretro.client.generated.AttemptInviteCodeResponse;
import net.renretro.client.generated.CreatePlayerServerWorldResponse;
import net.renretro.client.generated.CustomerPortalAddressResponse;
import net.renretro.client.generated.DeletePlayerServerWorldResponse;
import net.renretro.client.generated.InviteCodesList;
import net.renretro.client.generated.InvitedPlayersList;
import net.renretro.client.generated.IsSupportedVersionResponse;
import net.renretro.client.generated.Modpack;
import net.renretro.client.generated.ModpackAsset;
import net.renretro.client.generated.ModpackConfigAddresses;
import net.renretro.client.generated.ModpackLoadoutPricingTier;
import net.renretro.client.generated.ModpackRegion;
import net.renretro.client.generated.PlayerInviteRequest;
import net.renretro.client.generated.PlayerInviteResponse;
import net.renretro.client.generated.PlayerModpackServer;
import net.renretro.client.generated.PlayerModpackServerCreated;
import net.renretro.client.generated.PlayerModpackServersList;
import net.renretro.client.generated.PurchaseModpackAddressResponse;
import net.renretro.client.generated.StartAllPlayerModpackServersResponse;
import net.renretro.client.generated.StartPlayerModpackServerResponse;
import net.renretro.client.generated.StartWorldUploadResponse;
import net.renretro.client.generated.WorldDownloadResponse;
import net.renretro.client.generated.WorldUploadProgress;
import net.renretro.client.generated.WorldUploadProgressResponse;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.config.RocketClientModConfig;
import net.renretro.game.client.mod.keypair.ProfileKeyPair;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a single client for its whole life; the constructor is private, so instances come only
 * from create.
 */
public class RocketClientHandler {

    /**
     * Set once in the constructor and shared by every request, subscription and lifecycle call
     * below; it cannot be swapped, so a new connection means a new handler.
     */
    private final RocketClient client;

    /**
     * Blocks the calling thread, because it builds the client future and then waits on it, which
     * is why create runs it on an executor. The auth carries the profile id, the public key's
     * expiry and Base64-encoded signature, and a KeyPair that joins that public key with the
     * private key.
     */
    private RocketClientHandler(UUID uuid, ProfileKeyPair keyPair) {
        try {
            // In a development environment, wait two seconds before connecting
            if (Boolean.parseBoolean(System.getProperty("fabric.development", "false"))) {
                Thread.sleep(2000);
            }
            // tenantId comes from the mod config and userId repeats the profile UUID as a string;
            // both are sent as headers alongside the keypair auth.
            var connecting = RocketClient.builder()
                    .url(RocketProperties.GAME_INTERFACE_URL)
                    .auth(MinecraftKeypairAuth
                            .builder()
                            .profileId(uuid)
                            .expiry(keyPair.publicKey().data().expiresAt())
                            .signature(Base64.getEncoder().encodeToString(keyPair.publicKey().data().keySignature()))
                            .keyPair(new KeyPair(keyPair.publicKey().data().key(), keyPair.privateKey()))
                            .build())
                    .header("tenantId", RocketClientModConfig.CONFIG.tenant.get())
                    .header("userId", uuid.toString())
                    .build(Util.m_183991_());
            try {
                // Waits at most 30 seconds; an ExecutionException here means the build itself
                // failed rather than ran late.
                this.client = connecting.get(30, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                // After a timeout the future may still complete later, so this disconnects that
                // late client instead of leaving it open once the handler has given up; the
                // timeout is then rethrown.
                connecting.thenAccept(RocketClient::disconnect);
                throw e;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Wrapping the checked exceptions lets the constructor run inside supplyAsync; the
            // RuntimeException fails that future and so triggers the ten-second retry in create.
            throw new RuntimeException("Unable to create initial connection to Rocket", e);
        }
    }

    /**
     * Reports the client's live state; attemptReconnect polls this same flag.
     */
    public boolean isConnected() {
        return this.client.isConnected();
    }

    /**
     * Asset names go under the single variable assets, and the reply is read as a list rather than
     * one object.
     */
    public CompletableFuture<List<ModpackAsset>> getAssets(List<String> assets) {
        return executeRequestForList(RocketRequests.ASSETS, Map.of("assets", assets));
    }

    public CompletableFuture<PlayerModpackServersList> getAllPlayerServers() {
        return executeRequest(RocketRequests.ALL_PLAYER_SERVERS);
    }

    public CompletableFuture<AttemptInviteCodeResponse> attemptInviteCode(String code) {
        return executeRequest(RocketRequests.ATTEMPT_INVITE_CODE, "code", code);
    }

    public CompletableFuture<InvitedPlayersList> getInvitedPlayers(String gameServerId) {
        // Map.of rejects null keys and values, so a null gameServerId here, or a null argument in
        // any of the similar methods below, throws NullPointerException before a request is sent.
        return executeRequest(RocketRequests.LIST_INVITED_PLAYERS, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<InviteCodesList> getInviteCodes(String gameServerId) {
        return executeRequest(RocketRequests.LIST_INVITE_CODES, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<Modpack> getModpack(String modpackId) {
        return executeRequest(RocketRequests.MODPACK, Map.of("modpackId", modpackId));
    }

    public CompletableFuture<Modpack> getModpackFromForeignId(String foreignModpackId) {
        return executeRequest(RocketRequests.MODPACK_FROM_FOREIGN_ID, Map.of("foreignModpackId", foreignModpackId));
    }

    public CompletableFuture<List<ModpackRegion>> getModpackRegions() {
        return executeRequestForList(RocketRequests.MODPACK_REGIONS);
    }

    public CompletableFuture<ModpackConfigAddresses> getMenuConfigs(int menuVersion) {
        // The int is sent under the name clientVersionId and is boxed into the map as an Integer.
        return executeRequest(RocketRequests.MENU_CONFIG, Map.of("clientVersionId", menuVersion));
    }

    public CompletableFuture<PlayerModpackServer> getPlayerServerWorldBackups(String gameServerId) {
        return executeRequest(RocketRequests.PLAYER_SERVER_WORLD_BACKUPS, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<PlayerModpackServer> getPlayerServerWorlds(String gameServerId) {
        return executeRequest(RocketRequests.PLAYER_SERVER_WORLDS, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<PlayerModpackServer> getPlayerServerInfo(String gameServerId) {
        return executeRequest(RocketRequests.PLAYER_SERVER_INFO, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<PlayerModpackServer> getPlayerServerState(String gameServerId) {
        return executeRequest(RocketRequests.PLAYER_SERVER_STATE, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<PlayerModpackServer> getPlayerServerVersion(String gameServerId) {
        return executeRequest(RocketRequests.PLAYER_SERVER_VERSION, Map.of("gameServerId", gameServerId));
    }

    public CompletableFuture<CreatePlayerServerWorldResponse> createPlayerServerWorld(String gameServerId, String worldName, String modpackId, String versionId) {
        return executeRequest(RocketRequests.CREATE_PLAYER_SERVER_WORLD, Map.of("gameServerId", gameServerId, "worldName", worldName, "modpackId", modpackId, "versionId", versionId));
    }

    public CompletableFuture<PurchaseModpackAddressResponse> createPurchaseModpackAddress(String modpackId, String versionId, String loadoutId, String regionId, ModpackLoadoutPricingTier pricingTier, @Nullable String gameServerId) {
        // Map.of gives an immutable map that cannot hold nulls, so the optional gameServerId is
        // added only when present, after copying into a mutable HashMap; when it is null the key
        // is left out of the request rather than sent as null.
        Map<String, Object> args = Map.of("modpackId", modpackId, "versionId", versionId, "loadoutId", loadoutId, "regionId", regionId, "pricingTier", pricingTier);
        if (gameServerId != null) {
            args = new HashMap<>(args);
            args.put("gameServerId", gameServerId);
        }
        return executeRequest(RocketRequests.PURCHASE_MODPACK_ADDRESS, args);
    }

    public CompletableFuture<DeletePlayerServerWorldResponse> deletePlayerServerWorld(String gameServerId, int worldId, String modpackId, String versionId) {
        return executeRequest(RocketRequests.DELETE_PLAYER_SERVER_WORLD, Map.of("gameServerId", gameServerId, "worldId", worldId, "modpackId", modpackId, "versionId", versionId));
    }

    public CompletableFuture<CustomerPortalAddressResponse> getCustomerPortalAddress() {
        // Sends an empty map rather than null, unlike the no-variables overloads below.
        return executeRequest(RocketRequests.CUSTOMER_PORTAL_ADDRESS, Map.of());
    }

    public CompletableFuture<StartWorldUploadResponse> startWorldUpload(String gameServerId, int worldId) {
        return executeRequest(RocketRequests.START_WORLD_UPLOAD, Map.of("gameServerId", gameServerId, "worldId", worldId));
    }

    public CompletableFuture<WorldUploadProgressResponse> updateWorldUploadProgress(String gameServerId, String worldUploadId, WorldUploadProgress progress) {
        return executeRequest(RocketRequests.WORLD_UPLOAD_PROGRESS, Map.of("gameServerId", gameServerId, "worldUploadId", worldUploadId, "progress", progress));
    }

    public CompletableFuture<StartAllPlayerModpackServersResponse> startAllPlayerServers(String modpackId, String versionId) {
        return executeRequest(RocketRequests.START_ALL_PLAYER_SERVERS, Map.of("modpackId", modpackId, "versionId", versionId));
    }

    public CompletableFuture<StartPlayerModpackServerResponse> startPlayerServer(String gameServerId, String versionId) {
        return executeRequest(RocketRequests.START_PLAYER_SERVER, Map.of("gameServerId", gameServerId, "versionId", versionId));
    }

    public CompletableFuture<IsSupportedVersionResponse> checkSupportedVersion(String modpackId, String versionId) {
        return executeRequest(RocketRequests.SUPPORTED_VERSION, Map.of("modpackId", modpackId, "versionId", versionId));
    }

    public void listenForInviteRequests(Consumer<PlayerInviteRequest> listener) {
        // Returns nothing, so callers get no handle to stop listening; each call executes the
        // subscription again and attaches the listener to that new result.
        executeSubscription(RocketRequests.PLAYER_INVITE_REQUEST, Map.of()).subscribe(listener);
    }

    public void listenForInviteResponses(Consumer<PlayerInviteResponse> listener) {
        executeSubscription(RocketRequests.PLAYER_INVITE_RESPONSE, Map.of()).subscribe(listener);
    }

    public void listenForModpackServerCreated(Consumer<PlayerModpackServerCreated> listener) {
        executeSubscription(RocketRequests.PLAYER_MODPACK_SERVER_CREATED, Map.of()).subscribe(listener);
    }

    public void listenForWorldDownload(String gameServerId, int worldId, Consumer<WorldDownloadResponse> listener) {
        // Scoped to one world of one server through the variables; the listener receives each
        // WorldDownloadResponse that the subscription delivers.
        executeSubscription(RocketRequests.DOWNLOAD_WORLD, Map.of("gameServerId", gameServerId, "worldId", worldId)).subscribe(listener);
    }

    public <T> CompletableFuture<T> executeRequest(RocketStandaloneRequest<T> request) {
        // Passes null variables, which the map overload forwards unchanged to request.execute.
        return executeRequest(request, null);
    }

    public <T> CompletableFuture<T> executeRequest(RocketStandaloneRequest<T> request, String key, Object value) {
        return executeRequest(request, Map.of(key, value));
    }

    public <T> CompletableFuture<T> executeRequest(RocketStandaloneRequest<T> request, @Nullable Map<String, Object> variables) {
        // All typed single-object requests funnel through here; the handler adds only its client
        // and leaves encoding and parsing to the request object.
        return request.execute(this.client, variables);
    }

    public <T> CompletableFuture<List<T>> executeRequestForList(RocketStandaloneRequest<T> request) {
        return executeRequestForList(request, null);
    }

    public <T> CompletableFuture<List<T>> executeRequestForList(RocketStandaloneRequest<T> request, @Nullable Map<String, Object> variables) {
        // Same as executeRequest but calls executeForList, for requests whose reply is a list of
        // T.
        return request.executeForList(this.client, variables);
    }

    public <T> RocketSubscriptionResponse<T> executeSubscription(RocketSubscription<T> subscription, @Nullable Map<String, Object> variables) {
        return subscription.execute(this.client, variables);
    }

    public CompletableFuture<QueryResponse> executeRequest(RocketRequest request, @Nullable Map<String, Object> variables) {
        // Untyped variant that takes a plain RocketRequest and returns the raw QueryResponse from
        // executeQuery.
        return request.executeQuery(this.client, variables);
    }

    public void disconnect() {
        // Disconnecting an already disconnected client becomes a warning and a no-op instead of
        // being passed on to the client.
        if (!client.isConnected()) {
            RocketClientMod.getLogger().warn("Attempted to disconnect Rocket client, but client is not connected");
            return;
        }
        this.client.disconnect();
    }

    public void pause() {
        // pause and unpause forward straight to the client and keep no state in the handler.
        this.client.pause();
    }

    public void unpause() {
        this.client.unpause();
    }

    /**
     * Example: if the constructor times out, the exception reaches exceptionallyCompose, which
     * logs it and returns a fresh future. Ten seconds later create runs again, and that run's
     * value or failure completes the fresh future, so a caller waiting on the first future
     * receives the handler from the second attempt.
     */
    public static CompletableFuture<RocketClientHandler> create(UUID uuid, ProfileKeyPair keyPair) {
        return CompletableFuture
                .supplyAsync(() -> new RocketClientHandler(uuid, keyPair), Util.m_183991_())
                .thenCompose(handler -> attemptReconnect(new CompletableFuture<>(), handler, 5, 0))
                .exceptionallyCompose(e -> {
                    RocketClientMod.getLogger().error("Failed to connect to Rocket. Attempting to reconnect in 10 seconds", e);
                    CompletableFuture<RocketClientHandler> future = new CompletableFuture<>();
                    // Uses the shared scheduled pool from RocketClientFactory for the ten-second
                    // wait instead of blocking a thread.
                    RocketClientFactory.getScheduledThreadPool().schedule(() -> {
                        // This nested create carries its own exceptionallyCompose, so repeated
                        // failures keep rescheduling at ten-second intervals.
                        create(uuid, keyPair).whenComplete((value, failure) -> {
                            if (failure != null) {
                                future.completeExceptionally(failure);
                            } else {
                                future.complete(value);
                            }
                        });
                    }, 10, TimeUnit.SECONDS);
                    return future;
                });
    }

    /**
     * Polls the connection every delay seconds on the shared scheduled pool and completes the
     * given future with the handler the first time isConnected is true. The same future object is
     * passed through every retry and returned to the caller at once. With delay 5, checks fall at
     * about 5, 10 and 15 seconds after the call, and each failed check schedules the next one with
     * tries raised by one.
     */
    private static CompletableFuture<RocketClientHandler> attemptReconnect(CompletableFuture<RocketClientHandler> future, RocketClientHandler handler, int delay, int tries) {
        RocketClientFactory.getScheduledThreadPool().schedule(() -> {
            // Scheduling the next check before returning keeps the loop going, and the future
            // stays incomplete until a check succeeds.
            if (!handler.client.isConnected()) {
                attemptReconnect(future, handler, delay, tries + 1);
                RocketClientMod.getLogger().debug("Failed to reconnect to Rocket, retrying in {} seconds (attempt {})", delay, tries);
                return;
            }
            future.complete(handler);
            RocketClientMod.getLogger().debug("Connected to Rocket successfully!");
        }, delay, TimeUnit.SECONDS);
        return future;
    }

}
