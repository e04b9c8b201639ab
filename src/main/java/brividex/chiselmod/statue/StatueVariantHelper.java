package brividex.chiselmod.statue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import brividex.chiselmod.ChiselMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3218;

/**
 * Helper class for enumerating and generating statue variants from a Pokemon spec.
 * Uses PokemonProperties for parsing the spec.
 */
public class StatueVariantHelper {

    /**
     * Options available for a Pokemon species
     */
    public static class VariantOptions {
        private final List<Gender> availableGenders;
        private final List<String> availableFeatureFlags;
        private final List<String> sharedAspects;

        public VariantOptions(List<Gender> genders, List<String> featureFlags, List<String> sharedAspects) {
            // Null lists become empty ones so the getters never return null; non-null lists are
            // kept by reference, not copied, so later caller changes show through.
            this.availableGenders = genders != null ? genders : new ArrayList<>();
            this.availableFeatureFlags = featureFlags != null ? featureFlags : new ArrayList<>();
            this.sharedAspects = sharedAspects != null ? sharedAspects : new ArrayList<>();
        }

        public VariantOptions() {
            this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }

        public List<Gender> getAvailableGenders() {
            return availableGenders;
        }

        public List<String> getAvailableFeatureFlags() {
            return availableFeatureFlags;
        }

        public List<String> getSharedAspects() {
            return sharedAspects;
        }

        /**
         * A single gender does not count as multiple, so enumeration then uses getDefaultGender
         * alone.
         */
        public boolean hasMultipleGenders() {
            return availableGenders.size() > 1;
        }

        public boolean hasFeatureFlags() {
            return !availableFeatureFlags.isEmpty();
        }

        /**
         * An empty list yields MALE; otherwise MALE if listed, else the first entry, e.g. [FEMALE]
         * gives FEMALE.
         */
        public Gender getDefaultGender() {
            // If no genders specified, return MALE as default
            if (availableGenders.isEmpty()) {
                return Gender.MALE;
            }
            // Otherwise prefer MALE if available, or the first available gender
            return availableGenders.stream()
                    .filter(g -> g == Gender.MALE)
                    .findFirst()
                    .orElse(availableGenders.get(0));
        }
    }

    /**
     * Extract all available variant options for a Pokemon species.
     * The spec is parsed with PokemonProperties; a spec that fails to parse yields empty options.
     */
    public static VariantOptions getVariantOptions(String spec, class_3218 world, String statueKey) {
        // Only Exception is caught here, so a spec that fails to parse or build gives empty
        // options; each read below has its own catch so one failure leaves the other lists intact.
        try {
            // Parse the spec with PokemonProperties
            PokemonProperties properties = PokemonProperties.Companion.parse(spec, " ", "=");

            // Try to create a temporary entity to read Pokemon data
            PokemonEntity tempEntity = properties.createEntity(world);
            // Empty options here become two variants in enumerateVariants: MALE, no flags, once
            // non-shiny and once shiny.
            if (tempEntity == null) {
                return new VariantOptions();
            }

            Pokemon pokemon = tempEntity.getPokemon();
            Species species = pokemon.getSpecies();

            // Enumerate possible genders
            List<Gender> genders = new ArrayList<>();
            // If reading genders throws, both MALE and FEMALE are assumed, so enumeration still
            // offers two genders.
            try {
                genders.addAll(species.getPossibleGenders());
            } catch (Throwable t) {
                // If we can't get genders, add defaults as fallback
                genders.add(Gender.MALE);
                genders.add(Gender.FEMALE);
                ChiselMod.LOGGER.debug("Could not read possible genders for spec: " + spec);
            }

            // Enumerate custom feature flags from species features
            List<String> featureFlags = new ArrayList<>();
            // Flags read before a failure are kept, so the list can be partial rather than empty.
            try {
                for (Object feature : species.getFeatures()) {
                    if (feature instanceof FlagSpeciesFeature) {
                        FlagSpeciesFeature flagFeature = (FlagSpeciesFeature) feature;
                        featureFlags.add(flagFeature.getName());
                    }
                }
            } catch (Throwable t) {
                ChiselMod.LOGGER.debug("Could not read feature flags for spec: " + spec);
            }

            // Load custom aspects from statue registry
            List<String> sharedAspects = new ArrayList<>();
            try {
                List<String> customAspects = StatueRegistry.getCustomAspectsFor(statueKey);
                if (!customAspects.isEmpty()) {
                    sharedAspects.addAll(customAspects);
                    ChiselMod.LOGGER.debug("Loaded " + customAspects.size() + " custom aspects for " + statueKey + ": " + customAspects);
                }
            } catch (Throwable t) {
                ChiselMod.LOGGER.debug("Could not load custom aspects for statue: " + statueKey + " - " + t.getMessage());
            }

            return new VariantOptions(genders, featureFlags, sharedAspects);

        } catch (Exception e) {
            // Spec could not be parsed: return empty options
            return new VariantOptions();
        }
    }

    /**
     * Overload without a statue key
     */
    public static VariantOptions getVariantOptions(String spec, class_3218 world) {
        // The null key goes straight to the registry lookup; if that throws, shared aspects stay
        // empty.
        return getVariantOptions(spec, world, null);
    }

    /**
     * Generate all possible variants for a Pokemon species.
     */
    public static List<StatueVariant> enumerateVariants(VariantOptions options) {
        // Standard variants number 2 shiny states × genders × 2^flags; two genders and one flag
        // give 8, before one extra per shared aspect.
        List<StatueVariant> variants = new ArrayList<>();

        // Determine which genders to iterate
        List<Gender> genders = options.hasMultipleGenders()
                ? options.getAvailableGenders()
                : List.of(options.getDefaultGender());

        // Enumerate feature flag combinations (power set)
        List<List<String>> flagCombinations = enumerateFlagCombinations(options.getAvailableFeatureFlags());

        // PASS 1: Generate standard variants (always created)
        for (boolean shiny : new boolean[]{false, true}) {
            for (Gender gender : genders) {
                for (List<String> enabledFlags : flagCombinations) {
                    variants.add(new StatueVariant(shiny, gender, enabledFlags, new ArrayList<>()));
                }
            }
        }

        // PASS 2: Generate custom aspect variants (creates separate variant for EACH aspect)
        for (String customAspect : options.getSharedAspects()) {
            // Aspect variants are always non-shiny, use the default gender and no flags, and carry
            // exactly one aspect; a repeated aspect yields a repeated variant.
            variants.add(new StatueVariant(false, options.getDefaultGender(), new ArrayList<>(), List.of(customAspect)));
        }

        return variants;
    }

    /**
     * Generate all possible combinations of enabled boolean feature flags.
     * For N flags, generates 2^N combinations (power set).
     */
    private static List<List<String>> enumerateFlagCombinations(List<String> flags) {
        List<List<String>> combinations = new ArrayList<>();
        int n = flags.size();
        // Each flag doubles the count; with flags [a, b], masks 0 to 3 give [], [a], [b], [a, b],
        // bit i selecting flags.get(i).
        int totalCombinations = 1 << n; // 2^n

        for (int mask = 0; mask < totalCombinations; mask++) {
            List<String> combo = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if ((mask & (1 << i)) != 0) {
                    combo.add(flags.get(i));
                }
            }
            combinations.add(combo);
        }

        return combinations;
    }
}
