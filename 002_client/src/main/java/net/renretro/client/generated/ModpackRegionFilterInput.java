/*
 * Carries a set of optional filter criteria for regions: four string lists and a three-state
 * purchasable flag, each left null when unused. It offers getters, setters, value equality, a text
 * form that lists only the criteria that are set, and a fluent Builder whose build() hands all
 * five values to the full constructor.
 */
package net.renretro.client.generated;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

public class ModpackRegionFilterInput implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> displayName;

    private List<String> displayNameFuzzy;

    /**
     * This field is boxed rather than primitive, so it has three states: null, true and false.
     * Both equals and toString treat null as distinct from false.
     */
    private Boolean purchasable;

    private List<String> regionId;

    private List<String> regionIdFuzzy;

    public ModpackRegionFilterInput() {
    }

    /**
     * The lists are stored by reference, not copied, so later changes to a caller's list show up
     * in this object and in its equals and hashCode.
     */
    public ModpackRegionFilterInput(List<String> displayName, List<String> displayNameFuzzy, Boolean purchasable, List<String> regionId, List<String> regionIdFuzzy) {
        this.displayName = displayName;
        this.displayNameFuzzy = displayNameFuzzy;
        this.purchasable = purchasable;
        this.regionId = regionId;
        this.regionIdFuzzy = regionIdFuzzy;
    }

    public List<String> getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(List<String> displayName) {
        this.displayName = displayName;
    }

    public List<String> getDisplayNameFuzzy() {
        return this.displayNameFuzzy;
    }

    public void setDisplayNameFuzzy(List<String> displayNameFuzzy) {
        this.displayNameFuzzy = displayNameFuzzy;
    }

    public Boolean getPurchasable() {
        return this.purchasable;
    }

    public void setPurchasable(Boolean purchasable) {
        this.purchasable = purchasable;
    }

    public List<String> getRegionId() {
        return this.regionId;
    }

    public void setRegionId(List<String> regionId) {
        this.regionId = regionId;
    }

    public List<String> getRegionIdFuzzy() {
        return this.regionIdFuzzy;
    }

    public void setRegionIdFuzzy(List<String> regionIdFuzzy) {
        this.regionIdFuzzy = regionIdFuzzy;
    }

    /**
     * List fields compare through List.equals, which needs the same elements in the same order, so
     * ["a","b"] and ["b","a"] are unequal. A null list and an empty list are also unequal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ModpackRegionFilterInput that = (ModpackRegionFilterInput) o;
        return Objects.equals(this.displayName, that.displayName) && Objects.equals(this.displayNameFuzzy, that.displayNameFuzzy) && Objects.equals(this.purchasable, that.purchasable) && Objects.equals(this.regionId, that.regionId) && Objects.equals(this.regionIdFuzzy, that.regionIdFuzzy);
    }

    /**
     * The hash includes list contents, so mutating a stored list changes hashCode and breaks
     * lookups while the object sits in a hash-based collection.
     */
    public int hashCode() {
        return Objects.hash(this.displayName, this.displayNameFuzzy, this.purchasable, this.regionId, this.regionIdFuzzy);
    }

    /**
     * Lists print through their own toString without quotes. For example, displayName ["EU","NA"]
     * with purchasable false gives { displayName: [EU, NA], purchasable: false }, and an input
     * with nothing set prints "{  }".
     */
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (this.displayName != null) {
            joiner.add("displayName: " + this.displayName);
        }
        if (this.displayNameFuzzy != null) {
            joiner.add("displayNameFuzzy: " + this.displayNameFuzzy);
        }
        if (this.purchasable != null) {
            joiner.add("purchasable: " + this.purchasable);
        }
        if (this.regionId != null) {
            joiner.add("regionId: " + this.regionId);
        }
        if (this.regionIdFuzzy != null) {
            joiner.add("regionIdFuzzy: " + this.regionIdFuzzy);
        }
        return joiner.toString();
    }

    public static Builder builder() {
        return new ModpackRegionFilterInput.Builder();
    }

    public static class Builder {
        private List<String> displayName;
        private List<String> displayNameFuzzy;
        private Boolean purchasable;
        private List<String> regionId;
        private List<String> regionIdFuzzy;

        public Builder setDisplayName(List<String> displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setDisplayNameFuzzy(List<String> displayNameFuzzy) {
            this.displayNameFuzzy = displayNameFuzzy;
            return this;
        }

        public Builder setPurchasable(Boolean purchasable) {
            this.purchasable = purchasable;
            return this;
        }

        public Builder setRegionId(List<String> regionId) {
            this.regionId = regionId;
            return this;
        }

        public Builder setRegionIdFuzzy(List<String> regionIdFuzzy) {
            this.regionIdFuzzy = regionIdFuzzy;
            return this;
        }

        /**
         * The builder passes on the same list references it was given, so objects built from one
         * Builder share those lists.
         */
        public ModpackRegionFilterInput build() {
            return new ModpackRegionFilterInput(this.displayName, this.displayNameFuzzy, this.purchasable, this.regionId, this.regionIdFuzzy);
        }
    }
}
