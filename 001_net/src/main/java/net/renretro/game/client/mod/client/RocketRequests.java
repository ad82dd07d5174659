/*
 * Holds each GraphQL document as a constant together with the name of its top-level field and the
 * generated class that field is read into. Most constants are queries or mutations sent as
 * standalone requests; the last four are subscription documents. Two string fragments, SERVER and
 * MODPACK_FIELDS, are shared starts and ends of documents, so every document built from one must
 * close exactly the braces that fragment leaves open. Every variable is declared required with an
 * exclamation mark except gameServerId in PURCHASE_MODPACK_ADDRESS.
 */
package net.renretro.game.client.mod.client;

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
import net.renretro.client.generated.WorldUploadProgressResponse;

/**
 * The GraphQL documents of RocketClientHandler's calls. Variables carry the names the handler gives them.
 */
public final class RocketRequests {
    /**
     * Opens the query and the playerServer selection and always selects gameServerId; each user
     * appends its own fields and then two closing braces, one for playerServer and one for the
     * query, as in PLAYER_SERVER_VERSION, where "versionId } }" completes the document.
     */
    private static final String SERVER = "query($gameServerId: String!) { playerServer(id: $gameServerId) { gameServerId ";
    /**
     * Opens and closes the modpack selection and then closes the query, so the text in front of it
     * must leave only the query's brace open, as MODPACK and MODPACK_FROM_FOREIGN_ID do.
     */
    private static final String MODPACK_FIELDS = "{ modpackId foreignId name } }";

    /**
     * Takes a whole list of asset ids in one variable and returns each asset's id and url, so
     * several assets resolve in one round trip.
     */
    public static final RocketStandaloneRequest<ModpackAsset> ASSETS = new RocketStandaloneRequest<>(
            "query($assets: [String!]!) { assets(assetIds: $assets) { assetId url } }", "assets", ModpackAsset.class);
    /**
     * Uses the shorthand query form with no variables and lists every server of the player with
     * its ip, port, state and world names in one request.
     */
    public static final RocketStandaloneRequest<PlayerModpackServersList> ALL_PLAYER_SERVERS = new RocketStandaloneRequest<>(
            "{ playerServers { servers { gameServerId ownerId serverName suspended modpackId versionId gameServer { state info { ip port } } worlds { worlds { worldId name } } } } }",
            "playerServers", PlayerModpackServersList.class);
    /**
     * A mutation that submits an invite code; the reply says whether it was approved and which
     * server it belongs to.
     */
    public static final RocketStandaloneRequest<AttemptInviteCodeResponse> ATTEMPT_INVITE_CODE = new RocketStandaloneRequest<>(
            "mutation($code: String!) { attemptInviteCode(code: $code) { approved gameServerId } }", "attemptInviteCode", AttemptInviteCodeResponse.class);
    /**
     * Both invite lists pass the gameServerId variable into a field argument named modpackId.
     */
    public static final RocketStandaloneRequest<InvitedPlayersList> LIST_INVITED_PLAYERS = new RocketStandaloneRequest<>(
            "query($gameServerId: String!) { invitedPlayers(modpackId: $gameServerId) { players { playerId approved } } }", "invitedPlayers", InvitedPlayersList.class);
    public static final RocketStandaloneRequest<InviteCodesList> LIST_INVITE_CODES = new RocketStandaloneRequest<>(
            "query($gameServerId: String!) { inviteCodes(modpackId: $gameServerId) { inviteCodes { code regionId } } }", "inviteCodes", InviteCodesList.class);
    /**
     * Built from MODPACK_FIELDS, so it selects modpackId, foreignId and name;
     * MODPACK_FROM_FOREIGN_ID selects the same fields, looked up by the foreign id.
     */
    public static final RocketStandaloneRequest<Modpack> MODPACK = new RocketStandaloneRequest<>(
            "query($modpackId: String!) { modpack(id: $modpackId) " + MODPACK_FIELDS, "modpack", Modpack.class);
    public static final RocketStandaloneRequest<Modpack> MODPACK_FROM_FOREIGN_ID = new RocketStandaloneRequest<>(
            "query($foreignModpackId: String!) { modpackFromForeignId(foreignId: $foreignModpackId) " + MODPACK_FIELDS, "modpackFromForeignId", Modpack.class);
    /**
     * No variables; each region carries its icon as a nested asset whose url comes back in the
     * same reply.
     */
    public static final RocketStandaloneRequest<ModpackRegion> MODPACK_REGIONS = new RocketStandaloneRequest<>(
            "{ modpackRegions { regionId displayName purchasable iconAsset { assetId url } } }", "modpackRegions", ModpackRegion.class);
    /**
     * The clientVersionId variable is an Int, unlike the String ids elsewhere, and feeds the
     * configId argument; the reply is the list of addresses.
     */
    public static final RocketStandaloneRequest<ModpackConfigAddresses> MENU_CONFIG = new RocketStandaloneRequest<>(
            "query($clientVersionId: Int!) { menuConfig(configId: $clientVersionId) { addresses } }", "menuConfig", ModpackConfigAddresses.class);
    /**
     * The five PLAYER_SERVER_* documents share SERVER and differ only in the fields they choose,
     * from backups alone up to the full info with player count and world slots.
     */
    public static final RocketStandaloneRequest<PlayerModpackServer> PLAYER_SERVER_WORLD_BACKUPS = new RocketStandaloneRequest<>(
            SERVER + "backups { backups { backupId worldId createdAt } } } }", "playerServer", PlayerModpackServer.class);
    public static final RocketStandaloneRequest<PlayerModpackServer> PLAYER_SERVER_WORLDS = new RocketStandaloneRequest<>(
            SERVER + "worlds { worlds { worldId name } } } }", "playerServer", PlayerModpackServer.class);
    public static final RocketStandaloneRequest<PlayerModpackServer> PLAYER_SERVER_INFO = new RocketStandaloneRequest<>(
            SERVER + "ownerId serverName suspended gameServer { state info { ip port onlineState { playerCount } } } loadout { maxWorldSlots } worlds { worlds { worldId name } } } }",
            "playerServer", PlayerModpackServer.class);
    /**
     * Selects only the suspended flag and the game server's state.
     */
    public static final RocketStandaloneRequest<PlayerModpackServer> PLAYER_SERVER_STATE = new RocketStandaloneRequest<>(
            SERVER + "suspended gameServer { state } } }", "playerServer", PlayerModpackServer.class);
    public static final RocketStandaloneRequest<PlayerModpackServer> PLAYER_SERVER_VERSION = new RocketStandaloneRequest<>(
            SERVER + "versionId } }", "playerServer", PlayerModpackServer.class);
    /**
     * All four variables are required; the reply selects an error field next to the created
     * world's id and name.
     */
    public static final RocketStandaloneRequest<CreatePlayerServerWorldResponse> CREATE_PLAYER_SERVER_WORLD = new RocketStandaloneRequest<>(
            "mutation($gameServerId: String!, $worldName: String!, $modpackId: String!, $versionId: String!) { createPlayerServerWorld(CreatePlayerServerWorldRequest: "
                    + "{gameServerId: $gameServerId, worldName: $worldName, modpackId: $modpackId, versionId: $versionId}) { error world { worldId name } } }",
            "createPlayerServerWorld", CreatePlayerServerWorldResponse.class);
    /**
     * Sent as a query although it passes a request object; gameServerId is the one nullable
     * variable, so it may be left unset while the other five must be given. The reply is a url.
     */
    public static final RocketStandaloneRequest<PurchaseModpackAddressResponse> PURCHASE_MODPACK_ADDRESS = new RocketStandaloneRequest<>(
            "query($modpackId: String!, $versionId: String!, $loadoutId: String!, $regionId: String!, $pricingTier: ModpackLoadoutPricingTier!, $gameServerId: String) "
                    + "{ purchaseModpackAddress(request: {modpackId: $modpackId, versionId: $versionId, loadoutId: $loadoutId, regionId: $regionId, pricingTier: $pricingTier, gameServerId: $gameServerId}) { url } }",
            "purchaseModpackAddress", PurchaseModpackAddressResponse.class);
    /**
     * worldId is an Int here, as in START_WORLD_UPLOAD and DOWNLOAD_WORLD.
     */
    public static final RocketStandaloneRequest<DeletePlayerServerWorldResponse> DELETE_PLAYER_SERVER_WORLD = new RocketStandaloneRequest<>(
            "mutation($gameServerId: String!, $worldId: Int!, $modpackId: String!, $versionId: String!) { deletePlayerServerWorld(DeletePlayerServerWorldRequest: "
                    + "{gameServerId: $gameServerId, worldId: $worldId, modpackId: $modpackId, versionId: $versionId}) { success } }",
            "deletePlayerServerWorld", DeletePlayerServerWorldResponse.class);
    /**
     * No variables; returns only a url.
     */
    public static final RocketStandaloneRequest<CustomerPortalAddressResponse> CUSTOMER_PORTAL_ADDRESS = new RocketStandaloneRequest<>(
            "{ customerPortalAddress { url } }", "customerPortalAddress", CustomerPortalAddressResponse.class);
    /**
     * The worldUploadId it returns is the String that WORLD_UPLOAD_PROGRESS takes; uploadUrl comes
     * back alongside it.
     */
    public static final RocketStandaloneRequest<StartWorldUploadResponse> START_WORLD_UPLOAD = new RocketStandaloneRequest<>(
            "mutation($gameServerId: String!, $worldId: Int!) { startWorldUpload(StartWorldUploadRequest: {gameServerId: $gameServerId, worldId: $worldId}) { worldUploadId uploadUrl } }",
            "startWorldUpload", StartWorldUploadResponse.class);
    /**
     * progress uses the WorldUploadProgress input type and must be set; the reply is a success
     * flag.
     */
    public static final RocketStandaloneRequest<WorldUploadProgressResponse> WORLD_UPLOAD_PROGRESS = new RocketStandaloneRequest<>(
            "mutation($gameServerId: String!, $worldUploadId: String!, $progress: WorldUploadProgress!) { worldUploadProgress(WorldUploadProgressRequest: "
                    + "{gameServerId: $gameServerId, worldUploadId: $worldUploadId, progress: $progress}) { success } }",
            "worldUploadProgress", WorldUploadProgressResponse.class);
    /**
     * Selects versionSupported and clientContext, the same pair SUPPORTED_VERSION reads.
     */
    public static final RocketStandaloneRequest<StartAllPlayerModpackServersResponse> START_ALL_PLAYER_SERVERS = new RocketStandaloneRequest<>(
            "mutation($modpackId: String!, $versionId: String!) { startAllPlayerServers(StartAllPlayerModpackServersRequest: {modpackId: $modpackId, versionId: $versionId}) "
                    + "{ versionSupported clientContext } }",
            "startAllPlayerServers", StartAllPlayerModpackServersResponse.class);
    /**
     * Starts one server by id for a given versionId and returns only success.
     */
    public static final RocketStandaloneRequest<StartPlayerModpackServerResponse> START_PLAYER_SERVER = new RocketStandaloneRequest<>(
            "mutation($gameServerId: String!, $versionId: String!) { startPlayerServer(StartPlayerModpackServerRequest: {gameServerId: $gameServerId, versionId: $versionId}) { success } }",
            "startPlayerServer", StartPlayerModpackServerResponse.class);
    /**
     * Passes versionId into the argument named version.
     */
    public static final RocketStandaloneRequest<IsSupportedVersionResponse> SUPPORTED_VERSION = new RocketStandaloneRequest<>(
            "query($modpackId: String!, $versionId: String!) { supportedVersion(modpackId: $modpackId, version: $versionId) { versionSupported clientContext } }",
            "supportedVersion", IsSupportedVersionResponse.class);

    /**
     * These three subscriptions take no variables; the request event names its sender by
     * sentFromPlayerId, while the response event names the owner by ownerPlayerId.
     */
    public static final RocketSubscription<PlayerInviteRequest> PLAYER_INVITE_REQUEST = new RocketSubscription<>(
            "subscription { playerInviteRequest { approved sentFromPlayerId gameServerId } }", "playerInviteRequest", PlayerInviteRequest.class);
    public static final RocketSubscription<PlayerInviteResponse> PLAYER_INVITE_RESPONSE = new RocketSubscription<>(
            "subscription { playerInviteResponse { approved ownerPlayerId gameServerId } }", "playerInviteResponse", PlayerInviteResponse.class);
    /**
     * Carries only the new server's gameServerId.
     */
    public static final RocketSubscription<PlayerModpackServerCreated> PLAYER_MODPACK_SERVER_CREATED = new RocketSubscription<>(
            "subscription { playerModpackServerCreated { gameServerId } }", "playerModpackServerCreated", PlayerModpackServerCreated.class);
    /**
     * The one subscription with variables; it yields a download url for one world of one server.
     */
    public static final RocketSubscription<WorldDownloadResponse> DOWNLOAD_WORLD = new RocketSubscription<>(
            "subscription($gameServerId: String!, $worldId: Int!) { worldDownload(gameServerId: $gameServerId, worldId: $worldId) { url } }",
            "worldDownload", WorldDownloadResponse.class);
}
