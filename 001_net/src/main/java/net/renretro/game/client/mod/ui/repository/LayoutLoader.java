/*
 * Asks the handler for the menu config of a version, then, on Util.m_183991_(), downloads each
 * listed address with one HttpClient. Each body goes either to ElementTemplate.loadStandalone or
 * to the repository.
 */
package net.renretro.game.client.mod.ui.repository;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.client.RocketClientHandler;
import net.renretro.game.client.mod.ui.template.element.ElementTemplate;

/**
 * Fetches the layout files the service names for this menu version: files ending with standalone_elements.json hold
 * standalone elements, the others one layout each.
 */
public final class LayoutLoader {
    public static CompletableFuture<Void> loadLayouts(RocketClientHandler handler, int menuVersion, LayoutRepository repository) {
        return handler.getMenuConfigs(menuVersion).thenAcceptAsync(config -> {
            final HttpClient client = HttpClient.newHttpClient();
            // Addresses load one after another; the first failure ends the loop, so later files
            // are not loaded and the future fails.
            for (String address : config.getAddresses()) {
                RocketClientMod.getLogger().info("Loading menu from: {}", address);
                try {
                    final HttpResponse<InputStream> response = client.send(HttpRequest.newBuilder(URI.create(address)).build(), HttpResponse.BodyHandlers.ofInputStream());
                    // The body stream is opened before the status check, so the try block also
                    // closes it on a non-200 reply.
                    try (InputStream inputStream = response.body()) {
                        if (response.statusCode() != 200) {
                            throw new IOException("HTTP " + response.statusCode() + " for " + address);
                        }

                        // Only the address's ending decides the reader, so
                        // ".../standalone_elements.json" goes to loadStandalone and
                        // ".../main.json" to the repository.
                        if (address.endsWith("standalone_elements.json")) {
                            ElementTemplate.loadStandalone(inputStream);
                        } else {
                            repository.loadLayout(inputStream);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // Checked failures are wrapped so that the returned future completes
                    // exceptionally.
                    throw new CompletionException(e);
                }
            }
        }, Util.m_183991_());
    }
}
