/*
 * Full addresses of the keypair sign-in start and token-exchange endpoints, built by appending
 * paths to RocketProperties.AUTH_URL.
 */
package net.renretro.client.impl.auth.minecraft.keypair;

import net.renretro.client.api.RocketProperties;

public final class Constants {
    public static final String ROCKET_AUTH_START_CHART_AUTH = RocketProperties.AUTH_URL + "/auth/keypair/start";
    public static final String ROCKET_AUTH_TOKEN_EXCHANGE = RocketProperties.AUTH_URL + "/auth/keypair/token";
}
