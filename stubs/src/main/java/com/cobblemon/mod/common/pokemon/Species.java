// Stand-in for the creature mod's Species, as read from the stand-in species data file.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;

import java.util.List;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final List<Gender> possibleGenders;
    private final FormData standardForm;
    private final List<FormData> forms;
    private final List<FlagSpeciesFeature> features;

    /** forms lists every form, the standard one first, or is empty when the species has only that one. */
    public Species(String name, int nationalPokedexNumber, List<Gender> possibleGenders, FormData standardForm,
                   List<FormData> forms, List<FlagSpeciesFeature> features) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.possibleGenders = possibleGenders;
        this.standardForm = standardForm;
        this.forms = forms;
        this.features = features;
        standardForm.species = this;
        forms.forEach(form -> form.species = this);
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public List<Gender> getPossibleGenders() {
        return possibleGenders;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    public List<FormData> getForms() {
        return forms;
    }

    public List<FlagSpeciesFeature> getFeatures() {
        return features;
    }

    public String showdownId() {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    public FormData getFormById(String id) {
        return forms.stream().filter(form -> form.formOnlyShowdownId().equals(id)).findFirst().orElse(standardForm);
    }
}
