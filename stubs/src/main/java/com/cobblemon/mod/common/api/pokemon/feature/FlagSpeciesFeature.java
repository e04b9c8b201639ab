// Stand-in for the creature mod's FlagSpeciesFeature: a named on/off feature of a species; when on,
// its name is one of the creature's aspects.
package com.cobblemon.mod.common.api.pokemon.feature;

public class FlagSpeciesFeature {
    private final String name;
    private final boolean enabled;

    public FlagSpeciesFeature(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
