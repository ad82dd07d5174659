/*
 * Two error constants: NO_WORLD_SLOTS and OTHER.
 */
package net.renretro.client.generated;

public enum CreatePlayerServerWorldError {
    NO_WORLD_SLOTS,
    OTHER
}
