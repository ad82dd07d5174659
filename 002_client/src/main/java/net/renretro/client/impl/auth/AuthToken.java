/*
 * Access token answered by sign-in, with its expiresIn value as a long.
 */
package net.renretro.client.impl.auth;

public record AuthToken(String accessToken, long expiresIn) {}
