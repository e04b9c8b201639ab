package brividex.chiselmod.statue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Species;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.mixin.PokemonEntityAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Represents a statue configuration.
 * Handles creating display items and placing statues in the world.
 */
public class Statue {
    private final String name;
    private final String spec;
    private final Species species;
    private final FormData form;
    private final float scale;
    private final boolean freezeAnimation;
    private final float frameSeconds;

    /**
     * Species must be non-null, because a null form is replaced by its standard form. Scale,
     * freeze and frame length are read from the registry once, here, so later registry changes do
     * not reach existing statues.
     */
    public Statue(String name, String spec, Species species, FormData form) {
        this.name = name;
        this.spec = spec;
        this.species = species;
        this.form = form != null ? form : species.getStandardForm();
        this.scale = StatueRegistry.getDefaultScale();
        this.freezeAnimation = StatueRegistry.getDefaultFreezeAnimation();
        this.frameSeconds = StatueRegistry.getDefaultFrameSeconds();
    }

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public float getScale() {
        return scale;
    }

    public boolean shouldFreezeAnimation() {
        return freezeAnimation;
    }

    public float getFrameSeconds() {
        return frameSeconds;
    }

    /**
     * Creates an ItemStack that displays this statue as a selectable item.
     *
     * @return ItemStack representing this statue, or a fallback item if creation fails
     */
    public class_1799 createDisplayItem() {
        try {
            // Parse species and form into PokemonProperties
            PokemonProperties properties = PokemonProperties.Companion.parse(spec, " ", "=");

            // Set defaults if not specified
            if (properties.getShiny() == null) {
                // Fixed defaults give the same item model every time for a spec that leaves shiny
                // or gender open.
                properties.setShiny(false);
            }
            if (properties.getGender() == null) {
                properties.setGender(Gender.MALE);
            }

            // Update aspects for proper model
            properties.updateAspects();

            // Create the item using Cobblemon's utility
            class_1799 stack = PokemonItem.from(properties);

            // Set custom name
            stack.method_57379(class_9334.field_49631,
                class_2561.method_43470("\u00a7b\u00a7l" + formatDisplayName()).method_27694(style -> style.method_10978(false)));

            // Add lore with additional information
            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("\u00a77Species: \u00a7f" + species.getName())
                .method_27694(style -> style.method_10978(false)));
            // The constructor never stores a null form. A form named "normal", in any letter case,
            // gets no lore line.
            if (form != null && !form.getName().equalsIgnoreCase("normal")) {
                lore.add(class_2561.method_43470("\u00a77Form: \u00a7f" + form.getName())
                    .method_27694(style -> style.method_10978(false)));
            }
            lore.add(class_2561.method_43470("\u00a77Scale: \u00a7f" + scale + "x")
                .method_27694(style -> style.method_10978(false)));
            if (freezeAnimation) {
                lore.add(class_2561.method_43470("\u00a77Animation: \u00a7fFrozen")
                    .method_27694(style -> style.method_10978(false)));
            } else {
                lore.add(class_2561.method_43470("\u00a77Animation: \u00a7fAnimated")
                    .method_27694(style -> style.method_10978(false)));
            }
            lore.add(class_2561.method_43470("\u00a7eClick to select variants")
                .method_27694(style -> style.method_10978(false)));
            stack.method_57379(class_9334.field_49632, new class_9290(lore));

            return stack;

        } catch (Exception e) {
            // Any failure here, including a bad spec or a name that formatDisplayName cannot
            // handle, yields the fallback stack instead of throwing.
            ChiselMod.LOGGER.error("Failed to create display item for statue: " + name, e);
            // Return a fallback item
            return new class_1799(class_1802.field_8077);
        }
    }

    /**
     * Formats the statue name for display.
     * Converts "charizard-mega-x" to "Charizard Mega X"
     *
     * @return Formatted display name
     */
    private String formatDisplayName() {
        // A zero-length segment makes charAt throw. This comes from an empty name or a leading or
        // doubled hyphen. Trailing hyphens are dropped by split and cause no error.
        String[] parts = name.split("-");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                formatted.append(" ");
            }
            String part = parts[i];
            formatted.append(Character.toUpperCase(part.charAt(0)))
                .append(part.substring(1));
        }
        return formatted.toString();
    }

    /**
     * Places this statue at the specified position in the world.
     *
     * @param player The player placing the statue
     * @param world The world to spawn in
     * @param position The position to spawn at
     * @return true if statue was successfully placed
     */
    public boolean place(class_3222 player, class_3218 world, class_243 position) {
        return place(player, world, position, null);
    }

    /**
     * Places this statue at the specified position with the specified variant.
     *
     * @param player The player placing the statue
     * @param world The world to spawn in
     * @param position The position to spawn at
     * @param variant The variant configuration to use (null uses defaults)
     * @return true if statue was successfully placed
     */
    public boolean place(class_3222 player, class_3218 world, class_243 position,
                        StatueVariant variant) {
        try {
            // Add shared aspects to spec if present in variant
            String finalSpec = spec;
            // Each aspect becomes its own token, because parse splits on spaces and "=". Spec
            // "charizard" with aspects a and b gives "charizard aspect=a aspect=b".
            if (variant != null && !variant.getSharedAspects().isEmpty()) {
                for (String aspectName : variant.getSharedAspects()) {
                    finalSpec = finalSpec + " aspect=" + aspectName;
                }
                ChiselMod.LOGGER.debug("Built spec with custom aspects: " + finalSpec);
            }

            // Parse species and form into PokemonProperties
            PokemonProperties properties = PokemonProperties.Companion.parse(finalSpec, " ", "=");

            // Apply variant overrides if provided
            if (variant != null) {
                // The variant's shiny and gender replace any value from the spec. Without a
                // variant, the spec's values are kept, even if unset.
                properties.setShiny(variant.isShiny());
                properties.setGender(variant.getGender());

                // Add feature flags
                for (String flagName : variant.getFeatureFlags()) {
                    // Add as custom feature flag
                    try {
                        // A flag that cannot be added is logged and skipped, and the remaining
                        // flags are still added.
                        properties.getCustomProperties().add(
                            new FlagSpeciesFeature(flagName, true)
                        );
                    } catch (Exception e) {
                        ChiselMod.LOGGER.debug("Could not add feature flag '" + flagName + "' for statue: " + name);
                    }
                }

                // Update aspects after variant changes
                properties.updateAspects();
            }

            // Create the Pokemon entity
            PokemonEntity entity = properties.createEntity(world);
            // No entity has been added yet, so returning here leaves the world unchanged.
            if (entity == null) {
                return false;
            }

            // Set position and rotation to face away from player (invert yaw)
            float playerYaw = player.method_36454();
            // Java's % keeps the sign of the left side, so the result lies between -360 and 360.
            // Yaw 90 gives 270, 200 gives 20, and -270 gives -90.
            float statueYaw = (playerYaw + 180.0f) % 360.0f;

            entity.method_5808(
                position.field_1352,
                position.field_1351,
                position.field_1350,
                statueYaw, // Face away from player
                0.0f  // Pitch (vertical rotation)
            );
            // Every call and field below receives the same statueYaw, so they all hold one angle.
            entity.method_36456(statueYaw);
            entity.method_5847(statueYaw);
            entity.method_5636(statueYaw);
            entity.field_5982 = statueYaw;
            entity.field_6259 = statueYaw;

            // Apply custom scale
            entity.getPokemon().setScaleModifier(scale);

            // Mark as statue in PersistentData (keyed by the statue name),
            // along with its owner and yaw.
            class_2487 persistentData = entity.getPokemon().getPersistentData();
            // StatueAnimationHelper looks up pose definitions by this key. It must be written
            // before the pose is applied below, and name must match the registry key for this
            // statue.
            persistentData.method_10582("statue", name);
            persistentData.method_25927("statueowner", player.method_5667());
            persistentData.method_10548("statueYaw", statueYaw);

            // Store custom scale in PersistentData
            if (scale != 1.0f) {
                // The key is absent when the scale is exactly 1.0.
                persistentData.method_10548("scale", scale);
            }

            // Apply custom variant properties to PersistentData for restoration
            if (variant != null) {
                // Without a variant, default data is saved here and then read back via loadFrom.
                // The pose choice therefore comes from the same data a later restore reads, so
                // saveTo must run first.
                variant.saveTo(persistentData);
            } else {
                // Apply default variant values
                StatueVariant.defaultVariant(entity.getPokemon().getGender()).saveTo(persistentData);
            }

            // Apply animation configuration
            StatueVariant finalVariant = variant != null ? variant : StatueVariant.loadFrom(persistentData);

            // A selected pose switches pose recalculation off. Otherwise recalculation is switched
            // on and battle state is cleared.
            if (finalVariant.hasSelectedAnimation()) {
                // Apply the selected pose
                StatueAnimationHelper.applyAnimationState(entity, finalVariant.getSelectedAnimation());
            } else {
                // Enable natural automatic pose selection
                StatueAnimationHelper.enableAutomaticPose(entity);
            }

            // Apply fire resistance if configured
            if (StatueRegistry.isFireResistant()) {
                entity.method_6092(new class_1293(class_1294.field_5918, -1, 0, false, false));
            }

            entity.method_5803(true);

            // Hide the level label
            entity.method_5841().method_12778(PokemonEntityAccessor.getLabelLevel(), 0);

            // Apply custom name if configured
            if (variant != null && variant.hasCustomName()) {
                class_2561 nameComponent = class_2561.method_43470(variant.getCustomName());
                entity.method_5665(nameComponent);
                // Set nickname data so Cobblemon uses it for display too
                entity.method_5841().method_12778(PokemonEntityAccessor.getNickname(), nameComponent);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), true);
                entity.method_5880(true);
                entity.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), true);
            } else {
                // Ensure name displays are hidden by default.
                entity.method_5880(false);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);

                // Additional name hiding for cobblemon
                entity.hideNameRendering();
            }

            // Spawn entity after all configuration
            world.method_8649(entity);

            return true;

        } catch (Exception e) {
            // Since spawning is the last step, an exception before it returns false with no entity
            // added to the world.
            ChiselMod.LOGGER.error("Failed to place statue: " + name, e);
            return false;
        }
    }
}
