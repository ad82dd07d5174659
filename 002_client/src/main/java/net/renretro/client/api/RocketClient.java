/*
 * Defines a connection handle and a builder that collects a URL, auth data and headers, then
 * builds and connects the client.
 */
package net.renretro.client.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.renretro.client.api.auth.MinecraftKeypairAuth;
import net.renretro.client.impl.RocketClientImpl;

public interface RocketClient {
    static Builder builder() {
        return new Builder();
    }

    boolean isConnected();

    void disconnect();

    void pause();

    void unpause();

    class Builder {
        private String url;
        private MinecraftKeypairAuth auth;
        /**
         * Insertion order is kept; setting the same name again replaces the earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder auth(MinecraftKeypairAuth auth) {
            this.auth = auth;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * @return completes once signed in and the connection is acknowledged
         */
        public CompletableFuture<RocketClient> build(Executor executor) {
            RocketClientImpl client = new RocketClientImpl(url, auth, headers, executor);
            // whenComplete passes the connect result through unchanged, so a failed build still
            // fails the returned future, after the half-built client is disconnected.
            return client.connect().whenComplete((connected, error) -> {
                if (error != null) {
                    client.disconnect();
                }
            });
        }
    }
}
