package net.renretro.client.api;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * @param <T> Subscription return type
 */
public interface RocketSubscriptionResponse<T> {
    /**
     * @param onNext Function containing the data response that is returned by the server
     */
    default void subscribe(@NotNull Consumer<T> onNext) {
        subscribe(onNext, () -> {});
    }

    /**
     * @param onNext Function containing the data response that is returned by the server
     * @param onComplete Function to be called if the subscription is closed
     */
    void subscribe(@NotNull Consumer<T> onNext, @NotNull Runnable onComplete);

    /**
     * Ends the subscription
     */
    void unsubscribe();
}
