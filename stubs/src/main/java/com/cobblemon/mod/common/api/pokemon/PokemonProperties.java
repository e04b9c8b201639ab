// Stand-in for the creature mod's PokemonProperties: a spec such as "vulpix aspect=alolan
// shiny=true gender=female", and the creature it describes.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_1937;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Boolean shiny;
    private Gender gender;
    private final Set<String> aspects = new LinkedHashSet<>();
    private final List<FlagSpeciesFeature> customProperties = new ArrayList<>();

    public static final class Companion {
        /**
         * Bare words name the species (or "shiny"); key=value pairs set shiny, gender or an aspect,
         * and any other key is a feature choice whose value becomes an aspect.
         */
        public PokemonProperties parse(String text, String delimiter, String assigner) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : text.trim().split(Pattern.quote(delimiter))) {
                int split = token.indexOf(assigner);
                if (token.isEmpty()) {
                    continue;
                } else if (split < 0) {
                    if (token.equalsIgnoreCase("shiny")) {
                        properties.shiny = true;
                    } else if (properties.species == null) {
                        properties.species = token.toLowerCase();
                    }
                    continue;
                }
                String key = token.substring(0, split).toLowerCase();
                String value = token.substring(split + assigner.length());
                switch (key) {
                    case "species" -> properties.species = value.toLowerCase();
                    case "shiny" -> properties.shiny = Boolean.parseBoolean(value);
                    case "gender" -> properties.gender = Gender.valueOf(value.toUpperCase());
                    default -> properties.aspects.add(value.toLowerCase());
                }
            }
            return properties;
        }
    }

    public String getSpecies() {
        return species;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public List<FlagSpeciesFeature> getCustomProperties() {
        return customProperties;
    }

    /** Adds the aspects that shininess, gender and enabled flags give. */
    public void updateAspects() {
        aspects.addAll(withDerivedAspects(gender));
    }

    private Set<String> withDerivedAspects(Gender gender) {
        Set<String> all = new LinkedHashSet<>(aspects);
        if (Boolean.TRUE.equals(shiny)) {
            all.add("shiny");
        }
        if (gender == Gender.MALE || gender == Gender.FEMALE) {
            all.add(gender.name().toLowerCase());
        }
        customProperties.stream().filter(FlagSpeciesFeature::getEnabled).forEach(flag -> all.add(flag.getName()));
        return all;
    }

    /** The creature these properties describe: the form whose aspects all hold (most first); null for an unknown species. */
    public Pokemon create() {
        Species found = species == null ? null : PokemonSpecies.getByName(species);
        if (found == null) {
            return null;
        }
        // With no gender given, this stub always takes the species' first listed gender, whereas
        // Cobblemon picks one at random from the species' gender ratio.
        Gender chosen = found.getPossibleGenders().contains(gender) ? gender : found.getPossibleGenders().get(0);
        Set<String> all = withDerivedAspects(chosen);
        FormData form = found.getForms().stream()
                .filter(f -> all.containsAll(f.getAspects()))
                .max(Comparator.comparingInt(f -> f.getAspects().size()))
                .orElse(found.getStandardForm());
        return new Pokemon(found, form, chosen, Boolean.TRUE.equals(shiny), all);
    }

    public PokemonEntity createEntity(class_1937 world) {
        Pokemon pokemon = create();
        return pokemon == null ? null : new PokemonEntity(world, pokemon);
    }
}
