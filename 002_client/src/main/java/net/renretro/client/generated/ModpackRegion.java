/*
 * Holds one region record with four values. It has bean-style getters and setters, value equality,
 * a compact text form and a fluent Builder that feeds the four-argument constructor. Nothing here
 * checks the @NotNull fields, so an instance made with the no-argument constructor or an empty
 * Builder has all four null until they are set.
 */
package net.renretro.client.generated;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;

/**
 * Serializing an instance also writes iconAsset, so when iconAsset is non-null its runtime class
 * must be Serializable or the write fails with NotSerializableException.
 */
public class ModpackRegion implements Serializable {
    private static final long serialVersionUID = 1L;

    @NotNull
    private String displayName;

    @NotNull
    private ModpackAsset iconAsset;

    @NotNull
    private Boolean purchasable;

    @NotNull
    private String regionId;

    public ModpackRegion() {
    }

    public ModpackRegion(String displayName, ModpackAsset iconAsset, Boolean purchasable, String regionId) {
        this.displayName = displayName;
        this.iconAsset = iconAsset;
        this.purchasable = purchasable;
        this.regionId = regionId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ModpackAsset getIconAsset() {
        return this.iconAsset;
    }

    public void setIconAsset(ModpackAsset iconAsset) {
        this.iconAsset = iconAsset;
    }

    public Boolean getPurchasable() {
        return this.purchasable;
    }

    public void setPurchasable(Boolean purchasable) {
        this.purchasable = purchasable;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Using getClass() rather than instanceof means a subclass instance never equals a
     * ModpackRegion, and Objects.equals lets two null fields match.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ModpackRegion that = (ModpackRegion) o;
        return Objects.equals(this.displayName, that.displayName) && Objects.equals(this.iconAsset, that.iconAsset) && Objects.equals(this.purchasable, that.purchasable) && Objects.equals(this.regionId, that.regionId);
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects hash alike. A setter call
     * changes the hash, so an instance used as a map key or set element must not be modified while
     * it is stored.
     */
    public int hashCode() {
        return Objects.hash(this.displayName, this.iconAsset, this.purchasable, this.regionId);
    }

    /**
     * Skips null fields and wraps the two strings in double quotes without escaping them. With
     * displayName "EU", purchasable true and the rest null this yields { displayName: "EU",
     * purchasable: true }, and with every field null it yields "{  }" from the prefix and suffix
     * alone.
     */
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (this.displayName != null) {
            joiner.add("displayName: " + "\"" + this.displayName + "\"");
        }
        if (this.iconAsset != null) {
            joiner.add("iconAsset: " + this.iconAsset);
        }
        if (this.purchasable != null) {
            joiner.add("purchasable: " + this.purchasable);
        }
        if (this.regionId != null) {
            joiner.add("regionId: " + "\"" + this.regionId + "\"");
        }
        return joiner.toString();
    }

    public static Builder builder() {
        return new ModpackRegion.Builder();
    }

    public static class Builder {
        private String displayName;
        private ModpackAsset iconAsset;
        private Boolean purchasable;
        private String regionId;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setIconAsset(ModpackAsset iconAsset) {
            this.iconAsset = iconAsset;
            return this;
        }

        public Builder setPurchasable(Boolean purchasable) {
            this.purchasable = purchasable;
            return this;
        }

        public Builder setRegionId(String regionId) {
            this.regionId = regionId;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one Builder can
         * produce several objects that share the same iconAsset reference.
         */
        public ModpackRegion build() {
            return new ModpackRegion(this.displayName, this.iconAsset, this.purchasable, this.regionId);
        }
    }
}
