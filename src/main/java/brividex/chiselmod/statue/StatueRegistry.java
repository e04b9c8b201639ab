package brividex.chiselmod.statue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.config.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

/**
 * Registry that manages all discovered statues. Discovers Pokemon from
 * PokemonSpecies registry at runtime. Stores the loaded configuration.
 */
public class StatueRegistry {

	// Discovered statues indexed by key (e.g., "pikachu", "vulpix-alola")
	private static final Map<String, Statue> statues = new LinkedHashMap<>();

	// Form IDs and form names that are skipped during discovery
	private static final List<String> BLOCKED_FORMS = Arrays.asList("alolabias",
			"paldeabias",
			"hisuibias",
			"galarbias"
	);

	// Form IDs mapped to the aspect text used in the statue spec
	private static final Map<String, String> REGIONAL_FORM_CONVERSIONS = new HashMap<String, String>() {
		{
			// Keys must be lowercase because the form ID is lowercased before lookup. A value can
			// hold more than one token, and the whole value is placed after "aspect=" in the spec,
			// so "paldeaaqua" gives "<species> aspect=paldean bull_breed=aqua".
			put("alola", "alolan");
			put("hisui", "hisuian");
			put("galar", "galarian");
			put("paldea", "paldean");
			put("paldeaaqua", "paldean bull_breed=aqua");
			put("paldeablaze", "paldean bull_breed=blaze");
			put("paldeacombat", "paldean bull_breed=combat");
			put("megax", "mega_x");
			put("megay", "mega_y");
		}
	};

	// Main configuration
	public static boolean canDexStatues = false;
	/**
	 * Entries are compared with the exact string form of the world's registry key ID, with no case
	 * folding or trimming.
	 */
	private static List<String> blacklistedWorlds = new ArrayList<>();
	/**
	 * These defaults match the fallbacks in reloadMainSettings, so values are the same before and
	 * after a load with missing keys.
	 */
	private static float defaultScale = 1.0f;
	private static float minScale = 0.5f;
	private static float maxScale = 10.0f;
	private static boolean defaultFreezeAnimation = true;
	private static float defaultFrameSeconds = 0.0f;
	private static boolean fireResistant = true;

	// Statue grid placement configuration
	private static int statuePerChunk = 10;
	private static int statuesPerGrid = 25;

	// Custom aspects: shared list plus species/form key → list of extra
	// aspects
	private static List<String> sharedCustomAspects = new ArrayList<>();
	private static Map<String, List<String>> pokemonCustomAspects = new HashMap<>();

	// Selectable animations: model name → list of pose
	// definitions
	private static Map<String, List<PoseDefinition>> selectablePoses = new HashMap<>();

	// Track if discovery has been performed
	private static boolean isDiscovered = false;

	// ==================== HELPER METHODS ====================

	/**
	 * Check if a form should be blocked from discovery. Checks both form name
	 * and form ID.
	 */
	private static boolean isFormBlocked(String formId, String formName) {
		// A null ID or name becomes "", which never matches because no blocked entry is empty.
		// Only the input is lowercased, so blocked entries must be written in lowercase.
		String idLower = formId != null ? formId.toLowerCase() : "";
		String nameLower = formName != null ? formName.toLowerCase() : "";

		for (String blocked : BLOCKED_FORMS) {
			if (idLower.equals(blocked) || nameLower.equals(blocked)) {
				return true;
			}
		}
		return false;
	}

	// ==================== DISCOVERY ====================

	/**
	 * Discover all Pokemon from the PokemonSpecies registry. Does nothing if
	 * discovery has already been performed.
	 *
	 * @param world The server world (unused)
	 */
	public static void discoverAllPokemon(class_3218 world) {
		// Discovery runs once until reset() clears the flag. The world argument is never read.
		if (isDiscovered) {
			ChiselMod.LOGGER.info("Pokemon already discovered, skipping...");
			return;
		}

		long startTime = System.currentTimeMillis();
		// Clearing first means a retry after a failed run starts from an empty map and does not
		// mix in earlier partial results.
		statues.clear();

		ChiselMod.LOGGER.info("Starting Pokemon discovery...");

		try {
			// Get all implemented species
			Iterable<Species> allSpecies = PokemonSpecies.getImplemented();

			int speciesCount = 0;
			int totalStatuesCreated = 0;

			for (Species species : allSpecies) {
				speciesCount++;
				String speciesName = species.getName().toLowerCase();

				// speciesCount counts every species, so only the first ten are logged at info
				// level.
				if (speciesCount <= 10) { // Log first 10 for debugging
					ChiselMod.LOGGER
							.info("Discovering species #" + species.getNationalPokedexNumber() + ": " + speciesName);
				}

				// Get all forms for this species
				List<FormData> forms = new ArrayList<>();
				// The forms are copied into a list so an empty form set can be detected and
				// handled with the standard form.
				for (FormData form : species.getForms()) {
					forms.add(form);
				}

				if (forms.isEmpty()) {
					// No forms - use standard form
					FormData standardForm = species.getStandardForm();
					Statue statue = new Statue(speciesName, speciesName, species, standardForm);
					statues.put(speciesName, statue);
					totalStatuesCreated++;
				} else {
					// Has forms - create a statue for each form that is not blocked
					for (FormData form : forms) {
						String formId = form.formOnlyShowdownId();
						String formName = form.getName();

						if (isFormBlocked(formId, formName)) {
							ChiselMod.LOGGER.debug("Skipping blocked form: " + formName + " (id: " + formId
									+ ") for species: " + speciesName);
							continue;
						}

						String statueKey;
						String spec;

						// Base forms use the bare species name as their key. If a species lists
						// several base-like forms, the later one replaces the earlier value but
						// keeps the first one's position in iteration order.
						if (formId.isEmpty() || formId.equals("normal") || formId.equals("standard")) {
							// Base/normal form - use just species name as key and spec
							statueKey = speciesName;
							spec = speciesName;
						} else {
							// Alternate form - check if it's a regional form needing aspect-based naming
							String aspectName = formId;
							String formIdLower = formId.toLowerCase();
							if (REGIONAL_FORM_CONVERSIONS.containsKey(formIdLower)) {
								aspectName = REGIONAL_FORM_CONVERSIONS.get(formIdLower);
							}

							// Use species-formId format for key (keeps original formId in key)
							statueKey = speciesName + "-" + formId;
							// Use aspect-based spec
							spec = speciesName + " aspect=" + aspectName;

							ChiselMod.LOGGER.debug(
									"Created statue: key='" + statueKey + "', spec='" + spec + "', formName='"
											+ form.getName() + "'");
						}

						Statue statue = new Statue(statueKey, spec, species, form);
						statues.put(statueKey, statue);
						totalStatuesCreated++;
					}
				}
			}

			long endTime = System.currentTimeMillis();
			// The flag is set only after every species has been processed without an exception.
			isDiscovered = true;

			ChiselMod.LOGGER.info("Pokemon discovery complete!");
			ChiselMod.LOGGER.info("  - Species discovered: " + speciesCount);
			ChiselMod.LOGGER.info("  - Total statues created: " + totalStatuesCreated);
			ChiselMod.LOGGER.info("  - Time taken: " + (endTime - startTime) + "ms");

		} catch (Exception e) {
			// After a failure, statues can still hold the entries added before the exception.
			// Because the flag is false, the next call clears them and retries.
			ChiselMod.LOGGER.error("Failed to discover Pokemon!", e);
			isDiscovered = false;
		}
	}

	// ==================== CONFIGURATION ====================

	/**
	 * Reload the main settings from the main configuration
	 *
	 * @param mainConfig The main configuration
	 */
	public static void reloadMainSettings(Configuration mainConfig) {
		// The whole list from the config is kept. getBlacklistedWorlds hands out copies of it.
		canDexStatues = mainConfig.getBoolean("can-dex-statues", false);
		blacklistedWorlds = mainConfig.getStringList("blacklisted-worlds");
		defaultScale = mainConfig.getFloat("default-scale", 1.0f);
		minScale = mainConfig.getFloat("min-scale", 0.5f);
		maxScale = mainConfig.getFloat("max-scale", 10.0f);
		defaultFreezeAnimation = mainConfig.getBoolean("default-freeze-animation", true);
		defaultFrameSeconds = mainConfig.getFloat("default-frame-seconds", 0.0f);
		statuePerChunk = mainConfig.getInt("statue-per-chunk", 10);
		// This config key differs from the field name. It is the per-3x3-chunk-grid limit.
		statuesPerGrid = mainConfig.getInt("statues-per-3x3-chunks-grid", 25);
		fireResistant = mainConfig.getBoolean("fire-resistant", true);

		ChiselMod.LOGGER.info("Configuration reloaded");
		ChiselMod.LOGGER.info("  - Can dex statues: " + canDexStatues);
		ChiselMod.LOGGER.info("  - Default scale: " + defaultScale);
		ChiselMod.LOGGER.info("  - Default freeze animation: " + defaultFreezeAnimation);
		ChiselMod.LOGGER.info("  - Blacklisted worlds: " + blacklistedWorlds.size());
	}

	// ==================== CUSTOM ASPECTS ====================

	/**
	 * Load custom aspects from the custom aspects configuration.
	 *
	 * @param aspectsConfig The custom aspects configuration
	 */
	public static void loadCustomAspects(Configuration aspectsConfig) {
		// Both stores are emptied even if loading then fails, so a failed reload leaves only the
		// entries read before the exception.
		sharedCustomAspects.clear();
		pokemonCustomAspects.clear();

		try {
			// Get shared aspects
			List<String> shared = aspectsConfig.getStringList("shared");
			if (!shared.isEmpty()) {
				sharedCustomAspects.addAll(shared);
				ChiselMod.LOGGER.info("Loaded " + shared.size() + " shared custom aspects: " + shared);
			}

			// Get Pokemon-specific aspects by iterating through keys
			Collection<String> keys = aspectsConfig.getKeys();
			int pokemonCount = 0;
			for (String key : keys) {
				// "shared" is reserved for the list applied to every statue, so it never becomes a
				// per-Pokemon entry.
				if (key.equals("shared")) {
					continue; // Already handled
				}

				List<String> aspects = aspectsConfig.getStringList(key);
				if (!aspects.isEmpty()) {
					// Keys are lowercased to match the lowercased lookup in getCustomAspectsFor.
					// Keys that differ only in case overwrite each other, and the last one read
					// wins. Keys with empty lists are not stored.
					pokemonCustomAspects.put(key.toLowerCase(), aspects);
					pokemonCount++;
					ChiselMod.LOGGER.debug("Custom aspects for '" + key + "': " + aspects);
				}
			}

			ChiselMod.LOGGER.info("Loaded custom aspects for " + pokemonCount + " Pokemon/forms");

		} catch (Exception e) {
			ChiselMod.LOGGER.error("Failed to load custom aspects configuration", e);
		}
	}

	/**
	 * Load selectable poses from the animations configuration and cache them
	 * by model name.
	 *
	 * @param animConfig The animations configuration
	 */
	@SuppressWarnings("unchecked")
	public static void loadSelectableAnimations(Configuration animConfig) {
		// Same reload rule as custom aspects: clear first, and keep whatever was read before any
		// failure.
		selectablePoses.clear();

		try {
			// Get all keys from the config (model names)
			Collection<String> keys = animConfig.getKeys();
			int modelCount = 0;

			for (String modelName : keys) {
				// Get the poses list using the list-of-maps method
				List<?> posesList = animConfig.getList(modelName);
				
				if (posesList != null && !posesList.isEmpty()) {
					List<PoseDefinition> poses = new ArrayList<>();
					
					for (Object poseObj : posesList) {
						if (poseObj instanceof Map) {
							Map<String, Object> poseMap = (Map<String, Object>) poseObj;
							
							// A name that is not a String throws ClassCastException. The outer
							// catch handles it and stops loading the remaining models.
							String poseName = (String) poseMap.get("name");
							Object poseTypesObj = poseMap.get("poseTypes");
							Object isBattleObj = poseMap.get("isBattle");
							
							if (poseName != null && poseTypesObj != null) {
								List<PoseType> poseTypes = new ArrayList<>();
								
								// Parse pose types list
								if (poseTypesObj instanceof List) {
									for (Object typeObj : (List<?>) poseTypesObj) {
										if (typeObj instanceof String) {
											try {
												// valueOf is case-sensitive, so config entries must
												// match the PoseType constant names exactly.
												PoseType poseType = PoseType.valueOf((String) typeObj);
												poseTypes.add(poseType);
											} catch (IllegalArgumentException e) {
												ChiselMod.LOGGER.warn("Invalid PoseType: " + typeObj + " for pose: " + poseName);
											}
										}
									}
								}
								
								// Parse isBattle flag, default to false
								boolean isBattle = false;
								// A missing or non-boolean isBattle counts as false. The water
								// flags instead stay null, which means no constraint.
								if (isBattleObj instanceof Boolean) {
									isBattle = (Boolean) isBattleObj;
								}
								
								// Parse isTouchingWater flag, default to null (ignore)
								Boolean isTouchingWater = null;
								Object touchingWaterObj = poseMap.get("isTouchingWater");
								if (touchingWaterObj instanceof Boolean) {
									isTouchingWater = (Boolean) touchingWaterObj;
								}
								
								// Parse isUnderWater flag, default to null (ignore)
								Boolean isUnderWater = null;
								Object underWaterObj = poseMap.get("isUnderWater");
								if (underWaterObj instanceof Boolean) {
									isUnderWater = (Boolean) underWaterObj;
								}
								
								// Create pose definition if we have valid pose types
								if (!poseTypes.isEmpty()) {
									poses.add(new PoseDefinition(poseName, poseTypes, isBattle, isTouchingWater, isUnderWater));
								}
							}
						}
					}
					
					// A model with no valid poses is not stored, so hasSelectableAnimations
					// reports false for it.
					if (!poses.isEmpty()) {
						selectablePoses.put(modelName.toLowerCase(), poses);
						modelCount++;
						ChiselMod.LOGGER.debug("Loaded " + poses.size() + " poses for model: " + modelName);
					}
				}
			}

			ChiselMod.LOGGER.info("Loaded selectable poses for " + modelCount + " models");

		} catch (Exception e) {
			ChiselMod.LOGGER.error("Failed to load selectable poses configuration", e);
		}
	}

	/**
	 * Get the selectable animations for a specific statue model. Returns only the
	 * pose names.
	 *
	 * @param statueKey The statue key (e.g., "gardevoir-mega")
	 * @return List of custom pose names, empty list if none defined
	 */
	public static List<String> getSelectableAnimationsFor(String statueKey) {
		List<PoseDefinition> poses = getSelectablePosesFor(statueKey);
		List<String> names = new ArrayList<>();
		for (PoseDefinition pose : poses) {
			names.add(pose.getName());
		}
		return names;
	}

	/**
	 * Get the full pose definitions for a specific statue model.
	 *
	 * @param statueKey The statue key (e.g., "gardevoir-mega")
	 * @return List of PoseDefinition, empty list if none defined
	 */
	public static List<PoseDefinition> getSelectablePosesFor(String statueKey) {
		if (statueKey == null)
			return new ArrayList<>();
		String key = statueKey.toLowerCase();
		// When the key is present, the cached list itself is returned, not a copy. When it is
		// absent, a fresh empty list is returned.
		return selectablePoses.getOrDefault(key, new ArrayList<>());
	}

	/**
	 * Find a pose definition by name for a specific model.
	 *
	 * @param statueKey The statue key
	 * @param poseName The pose name to find
	 * @return The PoseDefinition, or null if not found
	 */
	public static PoseDefinition findPoseDefinition(String statueKey, String poseName) {
		if (statueKey == null || poseName == null)
			return null;
		List<PoseDefinition> poses = getSelectablePosesFor(statueKey);
		for (PoseDefinition pose : poses) {
			// Names match case-insensitively, and the first matching pose in config order wins.
			if (pose.getName().equalsIgnoreCase(poseName)) {
				return pose;
			}
		}
		return null;
	}

	/**
	 * Check if a model has any selectable animations defined.
	 */
	public static boolean hasSelectableAnimations(String statueKey) {
		if (statueKey == null)
			return false;
		String key = statueKey.toLowerCase();
		return selectablePoses.containsKey(key) && !selectablePoses.get(key).isEmpty();
	}

	/**
	 * Get all custom aspects that should be applied to a specific Pokemon/form.
	 * Combines shared aspects with Pokemon-specific aspects.
	 *
	 * @param statueKey The statue key (e.g., "pikachu", "vulpix-alola") - can be
	 *                  null
	 * @return List of custom aspect names to apply
	 */
	public static List<String> getCustomAspectsFor(String statueKey) {
		// Shared aspects come first and per-Pokemon aspects follow. Duplicates between the two
		// lists are kept.
		List<String> result = new ArrayList<>(sharedCustomAspects);

		if (statueKey != null) {
			String key = statueKey.toLowerCase();
			if (pokemonCustomAspects.containsKey(key)) {
				result.addAll(pokemonCustomAspects.get(key));
			}
		}

		return result;
	}

	// ==================== GETTERS ====================

	/**
	 * Get a statue by its key
	 */
	public static Statue getStatue(String key) {
		// The lookup is exact and case-sensitive, unlike the pose and aspect lookups, which
		// lowercase the key.
		return statues.get(key);
	}

	/**
	 * Check if a statue key exists
	 */
	public static boolean hasStatueKey(String key) {
		return statues.containsKey(key);
	}

	/**
	 * Get all discovered statues
	 */
	public static Map<String, Statue> getAllStatues() {
		// The map is copied, but the Statue objects inside it are shared.
		return new LinkedHashMap<>(statues);
	}

	/**
	 * Get sorted list of all species (by National Pokedex number)
	 *
	 * @return Sorted list of species
	 */
	public static List<Species> getAllSpeciesSorted() {
		// Use Set to avoid duplicates, LinkedHashSet preserves insertion order
		Set<Species> uniqueSpecies = new LinkedHashSet<>();

		// Collect unique species from all statues
		for (Statue statue : statues.values()) {
			// The set removes statues that share a species, such as several forms of one Pokemon.
			// The sorted stream is stable, so species with equal dex numbers keep their discovery
			// order.
			uniqueSpecies.add(statue.getSpecies());
		}

		// Sort by National Pokedex number
		return uniqueSpecies.stream().sorted(Comparator.comparingInt(Species::getNationalPokedexNumber))
				.collect(Collectors.toList());
	}

	/**
	 * Get all statues for a species, sorted with base form first
	 *
	 * @param species The species to get statues for
	 * @return Sorted list of statues (base form first, then alphabetical)
	 */
	public static List<Statue> getStatuesForSpecies(Species species) {
		// The sort key is "0" for the statue named exactly like the lowercased species and
		// "1"+name for all others. For example, "vulpix" gives "0" and "vulpix-alola" gives
		// "1vulpix-alola", so the base form sorts first and the rest follow alphabetically.
		String speciesName = species.getName().toLowerCase();

		return statues.values().stream().filter(statue -> statue.getSpecies().equals(species))
				.sorted(Comparator.comparing(statue -> {
					String key = statue.getName();
					// Base form (just species name) gets "0" prefix to sort first
					// All others get "1" prefix
					if (key.equals(speciesName)) {
						return "0";
					}
					return "1" + key;
				})).collect(Collectors.toList());
	}

	/**
	 * Check if a world is blacklisted
	 *
	 * @param world The world to check
	 * @return true if the world's id is in the blacklist
	 */
	public static boolean isWorldBlacklisted(class_1937 world) {
		// Only server worlds can be blacklisted. Any other world returns false.
		if (world instanceof class_3218 serverWorld) {
			// Get the world's registry key
			class_5321<class_1937> worldKey = serverWorld.method_27983();
			class_2960 worldId = worldKey.method_29177();
			String worldName = worldId.toString();

			// Check if it's in the blacklist
			return blacklistedWorlds.contains(worldName);
		}
		return false;
	}

	/**
	 * Reset the registry (clear discovered statues)
	 */
	public static void reset() {
		// Only discovery is reset. Loaded config, aspects and poses are kept.
		statues.clear();
		isDiscovered = false;
		ChiselMod.LOGGER.info("Statue registry reset");
	}

	// ==================== CONFIG GETTERS ====================

	public static List<String> getBlacklistedWorlds() {
		return new ArrayList<>(blacklistedWorlds);
	}

	public static float getDefaultScale() {
		return defaultScale;
	}

	public static float getMinScale() {
		return minScale;
	}

	public static float getMaxScale() {
		return maxScale;
	}

	public static boolean getDefaultFreezeAnimation() {
		return defaultFreezeAnimation;
	}

	public static float getDefaultFrameSeconds() {
		return defaultFrameSeconds;
	}

	public static boolean isDiscovered() {
		return isDiscovered;
	}

	/**
	 * Get the total number of statues
	 */
	public static int getStatueCount() {
		return statues.size();
	}

	/**
	 * Get the total number of species
	 */
	public static int getSpeciesCount() {
		// This rebuilds and sorts the species list on every call.
		return getAllSpeciesSorted().size();
	}

	/**
	 * Get the configured number of statues per chunk
	 */
	public static int getStatuePerChunk() {
		return statuePerChunk;
	}

	/**
	 * Get the configured number of statues per 3x3 chunk grid
	 */
	public static int getStatuesPerGrid() {
		return statuesPerGrid;
	}

	/**
	 * Check if statues are configured to be fire resistant
	 *
	 * @return true if statues should be fire resistant
	 */
	public static boolean isFireResistant() {
		return fireResistant;
	}
}
