/*
 * Thrown, as the tests show, when a subscription is unsubscribed a second time.
 */
package net.renretro.client.impl.error;

public class AlreadyUnsubscribedException extends IllegalStateException {}
