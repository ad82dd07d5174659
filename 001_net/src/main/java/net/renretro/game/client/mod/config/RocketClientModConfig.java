/*
 * Builds the client config spec once, in the static block, and keeps the typed value handles on
 * the single shared instance CONFIG; SPEC is the part that gets registered with the mod loader.
 */
package net.renretro.game.client.mod.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class RocketClientModConfig {
    public static final RocketClientModConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        // configure hands the builder to the constructor, which defines each entry, and returns
        // that instance paired with the spec built from those definitions.
        Pair<RocketClientModConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(RocketClientModConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    public final ForgeConfigSpec.ConfigValue<String> tenant;
    public final ForgeConfigSpec.ConfigValue<String> titleScreenLayout;
    public final ForgeConfigSpec.ConfigValue<String> configScreenLayout;
    public final ForgeConfigSpec.IntValue titleScreenButtonX;
    public final ForgeConfigSpec.IntValue titleScreenButtonY;

    private RocketClientModConfig(ForgeConfigSpec.Builder builder) {
        tenant = builder.define("tenant", "renretro");
        titleScreenLayout = builder.define("titleScreenLayout", "main");
        configScreenLayout = builder.define("configScreenLayout", "worlds_configuration");
        // -1 is both the default and the lowest value of the range for both button coordinates.
        titleScreenButtonX = builder.defineInRange("titleScreenButtonX", -1, -1, Integer.MAX_VALUE);
        titleScreenButtonY = builder.defineInRange("titleScreenButtonY", -1, -1, Integer.MAX_VALUE);
    }
}
