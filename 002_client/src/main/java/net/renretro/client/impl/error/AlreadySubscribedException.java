/*
 * IllegalStateException subtype without a message, so callers can catch this case on its own.
 */
package net.renretro.client.impl.error;

public class AlreadySubscribedException extends IllegalStateException {}
