/*
 * Declares exactly one pricing tier constant: MONTHLY.
 */
package net.renretro.client.generated;

public enum ModpackLoadoutPricingTier {
    MONTHLY
}
