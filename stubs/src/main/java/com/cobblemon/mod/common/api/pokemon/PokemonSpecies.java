// Stand-in for the creature mod's species registry, read from the data file cobblemon/species.txt:
// one species a line, "dex|Name|genders (M,F,G)|forms (id:Name:aspect,aspect;...)|flag features".
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PokemonSpecies {
    private static List<Species> species;

    private PokemonSpecies() {
    }

    /**
     * The species are loaded once, on the first call, from one bundled text file, and that same
     * list is kept; the creature mod instead fills its species registry from data packs.
     */
    public static synchronized List<Species> getImplemented() {
        if (species == null) {
            species = load();
        }
        return species;
    }

    /** The species with this name, case ignored, or null. */
    public static Species getByName(String name) {
        return getImplemented().stream().filter(s -> s.getName().equalsIgnoreCase(name) || s.showdownId().equals(name)).findFirst().orElse(null);
    }

    private static List<Species> load() {
        List<Species> loaded = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PokemonSpecies.class.getResourceAsStream("/cobblemon/species.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    loaded.add(parse(line.split("\\|", -1)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return loaded;
    }

    private static Species parse(String[] fields) {
        Map<String, Gender> genders = Map.of("M", Gender.MALE, "F", Gender.FEMALE, "G", Gender.GENDERLESS);
        List<FormData> forms = fields[3].isEmpty() ? List.of() : Arrays.stream(fields[3].split(";")).map(form -> {
            String[] parts = form.split(":", -1);
            return new FormData(parts[1], parts[0], parts[2].isEmpty() ? List.of() : List.of(parts[2].split(",")));
        }).toList();
        FormData standard = forms.isEmpty() ? new FormData("Normal", "normal", List.of()) : forms.get(0);
        List<FlagSpeciesFeature> flags = fields[4].isEmpty() ? List.of()
                : Arrays.stream(fields[4].split(",")).map(flag -> new FlagSpeciesFeature(flag, false)).toList();
        return new Species(fields[1], Integer.parseInt(fields[0]),
                Arrays.stream(fields[2].split(",")).map(genders::get).toList(), standard, forms, flags);
    }
}
