/*
 * Holds the single client-side controller that links the running modpack to the remote game
 * service. The constructor reads the pack metadata. initializeKeypair then builds a
 * KeypairManager, and onInitialize chains three steps: fetching the key pair, creating the handler
 * in connectClient, and postConnect, which loads menu layouts, registers the invite listeners,
 * resolves the modpack and checks version support. Each stage reports its outcome by replacing the
 * shared clientHandler future, so callers see a failure as a failed future carrying a user-facing
 * message. The session callbacks pause and resume the handler, and openConfigurationScreen fills a
 * layout screen with live server data.
 */
package net.renretro.game.client.mod;

import com.google.gson.Gson;
import com.mojang.authlib.Environment;
import com.mojang.authlib.EnvironmentParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.YggdrasilEnvironment;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ftb.mods.ftblibrary.icon.FaceIcon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.client.generated.GameServerState;
import net.renretro.client.generated.Modpack;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.config.RocketClientModConfig;
import net.renretro.game.client.mod.keypair.KeypairManager;
import net.renretro.game.client.mod.keypair.ProfileKeyPair;
import net.renretro.game.client.mod.platform.ModPlatform;
import net.renretro.game.client.mod.ui.MultilineToast;
import net.renretro.game.client.mod.ui.repository.LayoutLoader;
import net.renretro.game.client.mod.ui.repository.LayoutParser;
import net.renretro.game.client.mod.ui.repository.LayoutRepository;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;
import net.renretro.game.client.mod.ui.variable.GlobalVariables;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocketClientMod {
    private static final Logger LOGGER = LoggerFactory.getLogger("rgp_client");
    /**
     * Set by the constructor. load uses it to refuse a second instance, and getInstance throws
     * while it is still null.
     */
    private static RocketClientMod instance;
    private final ModPlatform platform;
    private final LayoutRepository repository;
    private final PackMetadata packMetadata;
    private final Path configPath;

    private String modpackId;
    private KeypairManager keypairManager;
    /**
     * Starts out failed, so getClientHandler never returns null. Until onInitialize replaces it,
     * consumers see a failure. Each later stage swaps in a new future rather than completing this
     * one.
     */
    private CompletableFuture<RocketClientHandler> clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Failed to establish connection to FTB Worlds service."));
    /**
     * Only the error path in processVersionSupport sets this to true. A later supported check
     * clears it.
     */
    private boolean failedVersionCheck = false;
    /**
     * True only after onSessionActive paused the handler. onSessionInactive relies on it so that
     * it resumes only what was paused.
     */
    private boolean sessionActive = false;
    /**
     * A one-shot flag that the next onSessionActive consumes, so the session that follows counts
     * as being on a Rocket server.
     */
    private boolean connectingToRocketServer = false;
    private boolean onRocketServer = false;
    private String rocketServerId;
    private UUID rocketServerOwner;

    /**
     * Refreshed from the client context in each version-support response.
     */
    private final GlobalVariables globalVariables = new GlobalVariables();


    private RocketClientMod(ModPlatform platform, Path configPath) {
        // Assigned before anything that can fail, so getInstance already works during
        // construction.
        instance = this;
        RocketClientLogging.init();
        this.platform = platform;
        repository = new LayoutRepository();
        this.configPath = configPath;
        PackMetadata packMetadata;
        try {
            // The path is relative to the working directory. It does not use configPath.
            String json = Files.readString(Paths.get("config/metadata.json"));
            packMetadata = new Gson().fromJson(json, PackMetadata.class);
        } catch (IOException e) {
            LOGGER.error("Failed to load pack metadata", e);
            this.packMetadata = null;
            clientHandler = CompletableFuture.failedFuture(new IllegalStateException("An error occurred while loading the pack metadata. Please make sure you are running a valid version of the modpack from an official source."));
            return;
        }
        this.packMetadata = packMetadata;
    }

    /**
     * Initialise the keypair system.
     *
     * @param user The user which performed this initialisation.
     * @param proxy The proxy used for authentication.
     * @param path The path handed to the keypair manager.
     */
    public void initializeKeypair(User user, Proxy proxy, Path  path) {
        // Uses the authentication environment given by system properties when one is present, and
        // the production Yggdrasil environment otherwise.
        Environment env = EnvironmentParser.getEnvironmentFromProperties().orElse(YggdrasilEnvironment.PROD.getEnvironment());
        // This must run before onInitialize, which dereferences keypairManager.
        keypairManager =  new KeypairManager(user.m_92547_(), proxy, env, user.m_92548_().getId(), path);
        onInitialize(true);
    }

    /**
     * Invoked to initialize the RGP client, and connect to the RGP client
     * handler, if a client is logged in and able to create a key pair.
     */
    public void onInitialize(boolean initial) {
        // The layout parser is set up only on the first call. Retries from processVersionSupport
        // pass false and skip it.
        if (initial) {
            LayoutParser.init();
        }
        if (packMetadata == null) {
            return;
        }
        // Callers that read getClientHandler during the asynchronous work receive this pending
        // future. It settles once the real outcome is known.
        var pending = new CompletableFuture<RocketClientHandler>();
        clientHandler = pending;

        var keyPairFuture = keypairManager.prepareKeyPair();
        // Both error paths only swap the field for a failed future. The chained stage below
        // forwards that failure to pending.
        keyPairFuture.whenCompleteAsync((optionalKeyPair, e) -> {
            if (e != null) {
                LOGGER.error("An error occurred fetching the multiplayer keypair for player. Not connecting to Rocket server services.", e);
                clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Failed to establish connection to Mojang services. Please try again later."));
                return;
            }

            if (optionalKeyPair.isEmpty()) {
                LOGGER.error("No keypair was present for handling authentication to Rocket keypair service. Not connecting to Rocket server services.");
                clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Invalid authentication session. Ensure you are logged in to a valid Minecraft account, or restart your game and try again."));
                return;
            }

            LOGGER.info("Successfully fetched multiplayer keypair for player. Connecting to Rocket game services.");
            var keyPair = optionalKeyPair.get();
            connectClient(keyPair, initial);
        }).whenComplete((ignored, t) -> clientHandler.whenComplete((handler, e) -> {
            if (e != null) {
                pending.completeExceptionally(e);
            } else {
                pending.complete(handler);
            }
        }));
    }

    private void connectClient(ProfileKeyPair keyPair, boolean initial) {
        // The first stage starts postConnect only when a handler was created. The second stage
        // only logs failures. The resulting future, which completes with the handler or with the
        // error, becomes the new clientHandler.
        clientHandler = RocketClientHandler.create(Minecraft.m_91087_().m_91094_().m_92548_().getId(), keyPair).whenComplete((handler, throwable) -> {
            if (handler != null) {
                LOGGER.info("Created Rocket client handler successfully!");
                postConnect(handler, initial);
            }
        }).whenComplete((ignored, throwable) -> {
            if (throwable != null) {
                LOGGER.error("Failed to create Rocket client handler", throwable);
            }
        });

        // This is logged on every connection attempt, before the handler has finished being
        // created and whatever its outcome.
        LOGGER.info("Loaded Rocket Client Mod on {}", platform.getName());
    }

    private void postConnect(RocketClientHandler handler, boolean initial) {
        // Layouts load once, on the initial connection. The ROCKET_CLIENT_LOCAL_MENUS environment
        // variable switches the source from the service to a local directory.
        if (initial) {
            String localMenusPath = System.getenv("ROCKET_CLIENT_LOCAL_MENUS");
            if (localMenusPath != null) {
                this.loadLayoutsLocally(localMenusPath);
            } else {
                this.loadLayoutsRemotely(handler);
            }
        }


        {
            handler.listenForInviteRequests(request -> {
                var approved = request.getApproved();
                var sentFromPlayerId = request.getSentFromPlayerId();

                // Only the UUID is known, so the profile is filled in to get a name and face. When
                // no name comes back, the toast shows "Unknown".
                var incompleteProfile = new GameProfile(UUID.fromString(sentFromPlayerId), null);
                incompleteProfile = Minecraft.m_91087_().m_91108_().fillProfileProperties(incompleteProfile, false);

                var playerName = incompleteProfile.getName() == null ? "Unknown" : incompleteProfile.getName();
                if (playerName == null) {
                    LOGGER.warn("Failed to get player name for {} in invite request", sentFromPlayerId);
                    return;
                }

                // An approved request uses the "joined" message, and a pending one uses the
                // "requested" message.
                var key = approved ? "rgp_client.join_request.joined" : "rgp_client.join_request.requested";

                var inviteToast = MultilineToast.create(
                        Minecraft.m_91087_(),
                        FaceIcon.getFace(incompleteProfile),
                        10000L,
                        new TranslatableComponent("rgp_client.join_request.join_request"),
                        new TranslatableComponent(key, playerName)
                );

                Minecraft.m_91087_().m_91300_().m_94922_(inviteToast);
            });
        }

        // Listen for interactions
        {
            handler.listenForInviteResponses(response -> {
                var approved = response.getApproved();
                // Responses that were not approved are ignored. Only acceptances produce a toast.
                if (!approved) {
                    return;
                }
                var ownerPlayerId = response.getOwnerPlayerId();

                var incompleteProfile = new GameProfile(UUID.fromString(ownerPlayerId), null);
                incompleteProfile = Minecraft.m_91087_().m_91108_().fillProfileProperties(incompleteProfile, false);
                var playerName = incompleteProfile.getName() == null ? "Unknown" : incompleteProfile.getName();
                if (playerName == null) {
                    LOGGER.warn("Failed to get player name for {} in invite response", ownerPlayerId);
                    return;
                }

                var inviteToast = MultilineToast.create(
                        Minecraft.m_91087_(),
                        FaceIcon.getFace(incompleteProfile),
                        10000L,
                        new TranslatableComponent("rgp_client.join_request.join_request"),
                        new TranslatableComponent("rgp_client.join_request.accepted", playerName)
                );

                Minecraft.m_91087_().m_91300_().m_94922_(inviteToast);
            });
        }

        // The metadata version id is sent as a decimal string.
        String versionId = Integer.toString(packMetadata.getVersion().getId());

        var modpackIdFuture = fetchModpackFromForeignId(handler);
        modpackIdFuture
                .thenCompose(modpack -> {
                    if (modpack == null) {
                        return CompletableFuture.completedFuture(null);
                    }
                    return handler.startAllPlayerServers(modpack.getModpackId(), versionId)
                            .handle((response, e) -> {
                                // modpackId is set whether or not the servers started, because
                                // processVersionSupport needs it below.
                                modpackId = modpack.getModpackId();
                                LOGGER.debug("Setting modpack ID to {}", modpackId);
                                if (e == null && response != null) {
                                    this.globalVariables.update(response.getClientContext());
                                    this.checkVersionSupported(handler, response.getVersionSupported());
                                } else {
                                    if (e != null) {
                                        LOGGER.error("Failed to start all player servers. Checking if version is supported...", e);
                                    } else {
                                        LOGGER.error("Failed to start all player servers. Checking if version is supported...");
                                    }
                                    this.processVersionSupport(handler);
                                }
                                return null;
                            });
                }).exceptionally(e -> {
                    LOGGER.error("Failed to fetch modpack id", e);
                    clientHandler.thenAccept(RocketClientHandler::disconnect);
                    clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Failed to identify the modpack that is being played. Please report this issue or try again later!"));
                    return null;
                });
    }

    private void loadLayoutsLocally(String localMenusPath) {
        var directory = new File(localMenusPath);
        getLogger().info("Loading menus from: {}", directory.getAbsolutePath());
        // Files named standalone_elements.json are loaded as standalone element templates, and all
        // other .json files are loaded as layouts. An IOException is rethrown unchecked, which
        // stops the rest of the walk.
        collectJsonFiles(directory, file -> {
            if (file.getName().endsWith("standalone_elements.json")) {
                getLogger().info("Loading standalone elements from: {}", file.getAbsolutePath());
                try (var fileInputStream = new FileInputStream(file)) {
                    ElementTemplate.loadStandalone(fileInputStream);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                getLogger().info("Loading menu for testing from: {}", file.getAbsolutePath());
                try (var fileInputStream = new FileInputStream(file)) {
                    repository.loadLayout(fileInputStream);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void collectJsonFiles(File dir, Consumer<File> fileConsumer) {
        // listFiles returns null when the path is not a readable directory, and nothing is visited
        // then. It also guarantees no order, so files load in whatever order the file system
        // reports.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Depth-first recursion, so .json files at any nesting level are passed to the
                    // consumer.
                    collectJsonFiles(file, fileConsumer);
                } else if (file.isFile() && file.getName().endsWith(".json")) {
                    fileConsumer.accept(file);
                }
            }
        }
    }

    private void loadLayoutsRemotely(RocketClientHandler handler) {
       // When loading fails, the handler is disconnected and replaced with a failed future, so
       // menus never open with a partial set of layouts.
       LayoutLoader.loadLayouts(handler, 2, repository).whenComplete((result, e) -> {
           if (e != null) {
               LOGGER.error("Failed to load menu layouts", e);
               handler.disconnect();
               clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Failed to load menus from the FTB Worlds service. Please try again later."));
           }
       });
    }

    /**
     * Completes with the service's supported flag and applies checkVersionSupported to it. When
     * the request itself fails, this disconnects, marks the version check as failed, fails the
     * future, and calls onInitialize(false) to start a fresh connection without reloading layouts.
     */
    public CompletableFuture<Boolean> processVersionSupport(RocketClientHandler client) {
        String versionId = Integer.toString(packMetadata.getVersion().getId());

        var future = new CompletableFuture<Boolean>();
        // modpackId is the value postConnect set just before this call.
        client.checkSupportedVersion(modpackId, versionId).whenComplete((response, e) -> {
            if (e != null) {
                client.disconnect();
                clientHandler = CompletableFuture.failedFuture(e);
                failedVersionCheck = true;
                future.completeExceptionally(e);
                onInitialize(false);
                return;
            }

            this.globalVariables.update(response.getClientContext());

            this.checkVersionSupported(client, response.getVersionSupported());
            future.complete(response.getVersionSupported());
        });

        return future;
    }

    /**
     * A supported version clears the failure flag. An unsupported one disconnects and fails the
     * handler future, leaving failedVersionCheck unchanged.
     */
    private void checkVersionSupported(RocketClientHandler client, boolean versionSupported) {
        if (versionSupported) {
            failedVersionCheck = false;
            return;
        }


        client.disconnect();
        clientHandler = CompletableFuture.failedFuture(new IllegalStateException("Version is unsupported. Please update your client."));
    }

    public void onSessionActive() {
        // If a Rocket server join was flagged, the flag is consumed and the session is treated as
        // that server. The handler then stays running. Any other session clears onRocketServer and
        // pauses the handler.
        if (connectingToRocketServer) {
            LOGGER.debug("Connecting to Rocket server...");
            connectingToRocketServer = false;
            onRocketServer = true;
        } else {
            onRocketServer = false;
        }
        if (onRocketServer) {
            return;
        }

        sessionActive = true;
        // Pauses only once the handler future succeeds. With a failed future nothing happens, and
        // the log line below is written anyway.
        clientHandler.thenAccept(client -> {
            try {
                client.pause();
            } catch (Throwable e) {
                getLogger().error("An error occurred pausing client.", e);
            }
        });
        getLogger().info("Disconnected Rocket client as session is active.");
    }

    public void onSessionInactive() {
        // Acts only if onSessionActive paused the handler, so leaving a Rocket server session does
        // not trigger an unpause.
        if (!sessionActive) {
            return;
        }
        sessionActive = false;

        clientHandler.thenAccept(client -> {
            try {
                getLogger().info("Reconnected Rocket client as session has become inactive.");
                client.unpause();
            } catch (Throwable e) {
                getLogger().error("An error occurred unpausing client.", e);
            }
        });
    }

    public static RocketClientMod load(ModPlatform platform, Path configPath) {
        // Only one instance may exist per process. A second call throws instead of replacing the
        // first.
        if (instance != null) {
            throw new IllegalStateException("Cannot redefine singleton RocketClientMod");
        }

        return new RocketClientMod(platform, configPath);
    }

    public ModPlatform getPlatform() {
        return platform;
    }

    public LayoutRepository getLayoutRepository() {
        return repository;
    }

    public String getModpackId() {
        // When the id is not known yet, a lookup starts in the background and this call still
        // returns null. Later calls return the cached id once the lookup has finished. Each call
        // made before then starts another lookup.
        if (modpackId == null) {
            this.clientHandler
                    .thenCompose(this::fetchModpackFromForeignId)
                    .thenAccept(modpack -> modpackId = modpack == null ? null : modpack.getModpackId())
                    .whenComplete((ignored, throwable) -> {
                        if (throwable != null) {
                            getLogger().error("An error occurred getting mod pack foreign id.", throwable);
                        }
                    });
        }

        return modpackId;
    }

    public PackMetadata getPackMetadata() {
        return packMetadata;
    }

    public CompletableFuture<RocketClientHandler> getClientHandler() {
        return clientHandler;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public boolean isConnectingToRocketServer() {
        return connectingToRocketServer;
    }

    public void setConnectingToRocketServer(boolean connectingToRocketServer) {
        this.connectingToRocketServer = connectingToRocketServer;
    }

    public boolean isOnRocketServer() {
        return onRocketServer;
    }

    public void setOnRocketServer(boolean onRocketServer) {
        this.onRocketServer = onRocketServer;
    }

    public String getRocketServerId() {
        return rocketServerId;
    }

    public void setRocketServerId(String rocketServerId) {
        this.rocketServerId = rocketServerId;
    }

    public UUID getRocketServerOwner() {
        return rocketServerOwner;
    }

    public void setRocketServerOwner(UUID rocketServerOwner) {
        this.rocketServerOwner = rocketServerOwner;
    }

    public Path getConfigPath() {
        return configPath;
    }

    public GlobalVariables getGlobalVariables() {
        return globalVariables;
    }

    public void openConfigurationScreen() {
        // The layout id comes from the config. A missing layout throws immediately, before any
        // request is made.
        var template = getInstance().getLayoutRepository().getLayout(RocketClientModConfig.CONFIG.configScreenLayout.get());

        if (template == null) {
            throw new IllegalStateException("Cannot find layout with id " + RocketClientModConfig.CONFIG.configScreenLayout.get());
        }


        clientHandler
                .thenCompose(client -> client.getPlayerServerInfo(rocketServerId))
                .whenComplete((server, e) -> {
                    if (e != null) {
                        getLogger().error("Failed to fetch server info", e);
                        return;
                    }

                    try {
                        var gameServer = server.getGameServer();
                        if (gameServer == null) {
                            getLogger().error("Failed to fetch server info");
                            return;

                        }

                        var info = gameServer.getInfo();
                        VariableStorage storage = new VariableStorage();
                        storage.store("selectedServer", server);
                        storage.store("gameServerId", rocketServerId);

                        if (info != null) {
                            storage.store("serverIp", info.getIp());
                            storage.store("serverPort", info.getPort());
                            // The server is joinable when its state is HEALTHY, STARTING or
                            // STOPPED and it is not suspended. For example, STOPPED and not
                            // suspended gives true, while HEALTHY and suspended gives false.
                            var joinable = (gameServer.getState() == GameServerState.HEALTHY || gameServer.getState() == GameServerState.STARTING || gameServer.getState() == GameServerState.STOPPED) && !server.getSuspended();
                            storage.store("joinable", joinable);
                            storage.store("playerCount", info.getOnlineState().getPlayerCount());
                        } else {
                            storage.store("serverIp", "");
                            storage.store("serverPort", "");
                            storage.store("joinable", false);
                        }

                        var loadout = server.getLoadout();
                        if (loadout != null) {
                            storage.store("maxWorldSlots", loadout.getMaxWorldSlots());
                        } else {
                            // Defaults to one world slot when the server reports no loadout.
                            storage.store("maxWorldSlots", 1);
                        }


                        var worlds = server.getWorlds();
                        if (worlds != null && worlds.getWorlds() != null) {
                            storage.store("worldCount", worlds.getWorlds().size());
                        } else {
                            storage.store("worldCount", 0);
                        }

                        storage.store("state", gameServer.getState());

                        // Compares the owner id string with the current user's UUID string.
                        var isOwner = server.getOwnerId().equals(Minecraft.m_91087_().m_91094_().m_92548_().getId().toString());

                        var incompleteProfile = new GameProfile(UUID.fromString(server.getOwnerId()), null);
                        incompleteProfile = Minecraft.m_91087_().m_91108_().fillProfileProperties(incompleteProfile, false);

                        var ownerName = incompleteProfile.getName() == null ? "Unknown" : incompleteProfile.getName();


                        storage.store("isOwner", isOwner);
                        // When the server has no name, the translated default built from the
                        // owner's name is used.
                        storage.store("serverName", server.getServerName() == null ? new TranslatableComponent("rgp_client.gui.worlds_list.server_name", ownerName).getString() : server.getServerName());

                        storage.store("parentScreen", "pause");

                        // Building and showing the screen is handed to RenderSystem.m_69879_ as a
                        // task instead of running on the thread that completed the future.
                        RenderSystem.m_69879_(() -> {
                            var screen = template.createScreen(storage);
                            Minecraft.m_91087_().m_91152_(screen);
                        });
                    } catch (Throwable t) {
                        LOGGER.error("An error occurred when opening the server configuration screen.", t);
                    }
                });
    }

    public boolean hasFailedVersionCheck() {
        return failedVersionCheck;
    }

    private CompletableFuture<Modpack> fetchModpackFromForeignId(RocketClientHandler handler) {
        // The numeric pack id from the metadata, sent as a string, is the foreign id the service
        // uses to find the modpack.
        return handler.getModpackFromForeignId(Integer.toString(packMetadata.getId()));
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static RocketClientMod getInstance() {
        // Fails fast if this is called before load has built the instance.
        if (instance == null) {
            throw new IllegalStateException("RocketClientMod has not been loaded");
        }

        return instance;
    }
}
