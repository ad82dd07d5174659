/*
 * Three server state constants: HEALTHY, STARTING and STOPPED.
 */
package net.renretro.client.generated;

public enum GameServerState {
    HEALTHY,
    STARTING,
    STOPPED
}
