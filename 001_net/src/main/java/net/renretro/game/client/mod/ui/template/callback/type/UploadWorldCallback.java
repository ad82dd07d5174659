/*
 * Uploads a local world folder to a game server when a layout element is pressed. The steps run in
 * a fixed order: createPlayerServerWorld reserves a world, and startWorldUpload returns an upload
 * id and URL. The folder is then streamed as tar.gz in an HTTP PUT on Util.m_183991_(), and
 * updateWorldUploadProgress marks UPLOAD_COMPLETED before the onComplete callbacks run. Each stage
 * carries the client handler, and later the world id, forward in a Pair or Triple. handleFailure
 * logs the reason, asks the service to delete the world when its id is known, and shows the error
 * screen.
 */
package net.renretro.game.client.mod.ui.template.callback.type;

import com.google.gson.annotations.SerializedName;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.client.generated.CreatePlayerServerWorldResponse;
import net.renretro.client.generated.PlayerModpackServerWorld;
import net.renretro.client.generated.StartWorldUploadResponse;
import net.renretro.client.generated.WorldUploadProgress;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.ui.MultilineErrorScreen;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.jetbrains.annotations.Nullable;

public class UploadWorldCallback extends ElementCallback {
    /**
     * Filled from the JSON field on_complete; null means no callbacks run after the upload.
     */
    @SerializedName("on_complete")
    private ElementCallback onComplete;

    public UploadWorldCallback(String action) {
        super(action);
    }

    @Override
    public void onPress(TemplateScreen screen, @Nullable final CallbackHolder holder, VariableStorage variableStorage) {
        if (!variableStorage.contains("gameServerId")) {
            handleFailure("Unable to upload world: Could not find game server id.", null, null);
            return;
        }

        final String gameServerId = variableStorage.retrieve("gameServerId");

        // Only selectedWorldPath is checked; selectedWorldName is read without a contains check.
        if (!variableStorage.contains("selectedWorldPath")) {
            handleFailure("Unable to upload world: A world was not selected.", gameServerId, null);
            return;
        }

        final String worldName = variableStorage.retrieve("selectedWorldName");
        final String worldPathName = variableStorage.retrieve("selectedWorldPath");
        final String modpackId = RocketClientMod.getInstance().getModpackId();
        final String versionId = Integer.toString(RocketClientMod.getInstance().getPackMetadata().getVersion().getId());

        final Path worldPath = Paths.get(worldPathName);

        // Create world upload
        RocketClientMod.getInstance().getClientHandler().thenCompose(client -> client.createPlayerServerWorld(gameServerId, worldName, modpackId, versionId)
                .thenApply(response -> Pair.of(client, response))).thenCompose(pair -> {
                    final RocketClientHandler client = pair.getKey();
                    final CreatePlayerServerWorldResponse response = pair.getValue();
                    // Failures at this stage call handleFailure without a world id, because no
                    // world has been reserved yet. They end the chain with a future that never
                    // completes, so no later stage reports them again.
                    if (response == null) {
                        handleFailure("Unable to upload world: The service failed to respond.", gameServerId, null);
                        return new CompletableFuture<>();
                    }

                    if (response.getError() != null) {
                        // Each error code maps to a user-facing reason.
                        final String reason = switch (response.getError()) {
                            case NO_WORLD_SLOTS -> "No world slots available.";
                            case OTHER -> "An unknown error occurred. Please report this issue!";
                        };

                        handleFailure("Unable to upload world: " + reason, gameServerId, null);
                        return new CompletableFuture<>();
                    }

                    final PlayerModpackServerWorld world = response.getWorld();

                    if (world == null) {
                        handleFailure("Unable to upload world: The service failed to respond with a world.", gameServerId, null);
                        return new CompletableFuture<>();
                    }

                    // From here on the world id travels in the Triple's right slot, so later
                    // failures can delete the reserved world.
                    return client.startWorldUpload(gameServerId, world.getWorldId())
                            .handle((uploadResponse, e) -> Triple.of(client, uploadResponse, world.getWorldId()));
                })
                .thenComposeAsync(triple -> {
                    // A missing or failed StartWorldUploadResponse is reported with the world id when
                    // one is known, so that world gets deleted. The failed future then carries on into
                    // whenComplete.
                    if (triple == null || triple.getMiddle() == null) {
                        handleFailure("Unable to upload world: The service failed to respond.", gameServerId, triple == null? null : triple.getRight());
                        return CompletableFuture.failedFuture(new RuntimeException("No response from server."));
                    }

                    final RocketClientHandler client = triple.getLeft();
                    final StartWorldUploadResponse response = triple.getMiddle();
                    final String uploadId = response.getWorldUploadId();
                    final String uploadUrl = response.getUploadUrl();

                    // Upload compressed world file
                    return CompletableFuture.<Triple<RocketClientHandler, String, Integer>>supplyAsync(() -> {
                        try {
                            final URL url = URI.create(uploadUrl).toURL();
                            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoOutput(true);
                            connection.setRequestMethod("PUT");

                            connection.setRequestProperty("Content-Type", "application/tar+gzip");
                            // Use chunked streaming to prevent out of memory errors
                            connection.setChunkedStreamingMode(8192);

                            // Closing the connection's output stream after tarWorld ends the
                            // request body, and getResponseCode then reads the server's reply.
                            try (OutputStream outputStream = connection.getOutputStream()) {
                                tarWorld(worldPath, outputStream);
                            }

                            // Any status outside 200 to 299 deletes the reserved world through
                            // handleFailure and fails the future.
                            int responseCode = connection.getResponseCode();
                            final String responseMessage = StringUtils.trimToEmpty(connection.getResponseMessage());

                            if (responseCode < 200 || responseCode >= 300) {
                                handleFailure("Failed to upload: HTTP " + responseCode + ". Response: " + responseMessage, gameServerId, triple.getRight());
                                throw new IllegalStateException("Failed to upload: HTTP " + responseCode);
                            }

                            // Only the upload id is passed on, because marking completion needs
                            // the id and not the URL.
                            return Triple.of(client, uploadId, triple.getRight());
                        } catch (IOException | UncheckedIOException e) {
                            // IOExceptions from opening the URL, writing the archive or reading
                            // the reply delete the reserved world through handleFailure and are
                            // wrapped unchecked, so the supplied future completes exceptionally.
                            handleFailure("Unable to upload world: " + e.getMessage(), gameServerId, triple.getRight());
                            throw new RuntimeException("Unable to upload world: " + e.getMessage(), e);
                        }
                    }, Util.m_183991_());
                })
                .whenComplete((triple, e) -> {
                    // Failures from every earlier stage arrive here, usually as a
                    // CompletionException. No world id is passed here; deletion happens only
                    // where an earlier handleFailure call received one.
                    if (e != null) {
                        RocketClientMod.getLogger().info("An error occurred uploading world", e);
                        handleFailure("Unable to upload world: " + e.getMessage(), gameServerId, null);
                        return;
                    }

                    try {
                        final RocketClientHandler client = triple.getLeft();
                        final String uploadId = triple.getMiddle();

                        // The onComplete callbacks run only after UPLOAD_COMPLETED is
                        // acknowledged. A failure of that call passes the world id, so the
                        // reserved world is deleted.
                        client.updateWorldUploadProgress(gameServerId, uploadId, WorldUploadProgress.UPLOAD_COMPLETED).whenComplete((response, ex) -> {
                            if (ex != null) {
                                handleFailure("Unable to upload world: " + ex.getMessage(), gameServerId, triple.getRight());
                                return;
                            }

                            // Run callbacks on render thread
                            if (onComplete != null) {
                                RenderSystem.m_69879_(() -> CallbackHolder.runCallbacks(screen, holder, onComplete, variableStorage));
                            }
                        });
                    } catch (Throwable t) {
                        // This catch covers exceptions thrown synchronously while reading the
                        // triple or calling updateWorldUploadProgress.
                        RocketClientMod.getLogger().info("An error occurred completing world upload", t);
                        handleFailure("Error occurred finalizing world upload: " + t.getMessage(), gameServerId, null);
                    }
                });
    }

    private void handleFailure(String reason, String gameServerId, @Nullable Integer worldId) {
        // A fresh Throwable gives the log a stack trace for failures that have no exception of
        // their own.
        RocketClientMod.getLogger().error(reason, new Throwable());

        // Deletion is requested in the background and not awaited; only a failed deletion is
        // logged, and the error screen is shown either way.
        if (worldId != null) {
            final String modpackId = RocketClientMod.getInstance().getModpackId();
            final String versionId = Integer.toString(RocketClientMod.getInstance().getPackMetadata().getVersion().getId());

            RocketClientMod.getInstance().getClientHandler()
                    .thenCompose(client -> client.deletePlayerServerWorld(gameServerId, worldId, modpackId, versionId))
                    .whenComplete((response, e) -> {
                        if (e != null) {
                            RocketClientMod.getLogger().error("Failed to delete world {}", worldId, e);
                        }
                    });
        }

        RenderSystem.m_69879_(() -> {
            final MultilineErrorScreen errorScreen = new MultilineErrorScreen(new TranslatableComponent("rgp_client.gui.button.ftb_worlds"),
                    new TextComponent(reason));

            Minecraft.m_91087_().m_91152_(errorScreen);
        });
    }

    /**
     * Writes every regular file under source into a gzip-compressed tar on outputStream. The
     * streams are layered tar over gzip over buffer over the caller's stream. try-with-resources
     * closes them in reverse order, so each layer is flushed, and closing the buffer also closes
     * outputStream.
     */
    private static void tarWorld(final Path source, final OutputStream outputStream) throws IOException {
        // A path that is not a directory, such as a single file, fails with an IOException, which
        // the upload stage wraps.
        if (!Files.isDirectory(source)) {
            throw new IOException("The file provided was not a directory!");
        }

        try (final BufferedOutputStream bufferedStream = new BufferedOutputStream(outputStream);
                final GzipCompressorOutputStream gzipStream = new GzipCompressorOutputStream(bufferedStream);
                final TarArchiveOutputStream tarStream = new TarArchiveOutputStream(gzipStream)) {
            // LONGFILE_GNU lets entry names exceed the 100-character tar name field, which deep
            // paths inside a world can need.
            tarStream.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);

            // Only files get entries, so directories appear only through the paths of their files
            // and empty folders are left out.
            Files.walkFileTree(source, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
                    // Skip symbolic links
                    if (attributes.isSymbolicLink()) {
                        return FileVisitResult.CONTINUE;
                    }

                    // Get the relative path of the file
                    final Path targetFile = source.relativize(file);

                    // An IOException here is rethrown unchecked, which stops the walk and fails
                    // the upload.
                    try {
                        // Create a TarArchiveEntry for the file
                        final TarArchiveEntry tarEntry = new TarArchiveEntry(file.toFile(), targetFile.toString());

                        // Put the entry into the tar archive
                        tarStream.putArchiveEntry(tarEntry);

                        // Copy the file content into the tar archive
                        Files.copy(file, tarStream);

                        // Close the entry
                        tarStream.closeArchiveEntry();
                    } catch (IOException e) {
                        throw new UncheckedIOException("Unable to tar.gz file " + file, e);
                    }

                    return FileVisitResult.CONTINUE;
                }

                // Files that cannot be visited are logged and skipped, so the archive is still
                // sent without them.
                @Override
                public FileVisitResult visitFileFailed(Path file, IOException e) {
                    RocketClientMod.getLogger().error("Unable to tar.gz file {}", file, e);

                    return FileVisitResult.CONTINUE;
                }
            });

            // Finish writing to the tar archive
            tarStream.finish();
        }
    }
}
