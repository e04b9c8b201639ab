package brividex.chiselmod.statue;

import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.mixin.PokemonEntityAccessor;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_4050;

/**
 * Helper class for applying pose states to statue entities.
 * Handles pose type changes, battle states and water states.
 */
public class StatueAnimationHelper {
    /**
     * One fixed id is shared by every statue in a battle pose. This class only ever sets it or
     * clears it to empty.
     */
    private static final UUID DUMMY_BATTLE_UUID = UUID.fromString("00000000-0000-0000-0000-000000000001");

    /**
     * Applies a pose state to a statue entity by pose name.
     * Looks up the pose definition from StatueRegistry and applies it.
     *
     * @param entity The entity to apply the pose to
     * @param poseName The name of the pose (e.g., "walk", "fly-battle", "custom1")
     */
    public static void applyAnimationState(PokemonEntity entity, String poseName) {
        if (poseName == null || poseName.isEmpty()) {
            return;
        }

        try {
            // Get the statue name from PersistentData
            class_2487 persistentData = entity.getPokemon().getPersistentData();
            // Statue.place writes this key before applying a pose. An entity without it is logged
            // and left unchanged.
            String statueName = persistentData.method_10558("statue");
            if (statueName == null || statueName.isEmpty()) {
                ChiselMod.LOGGER.warn("Cannot apply pose: entity is not a ChiselMod statue");
                return;
            }

            // Find the pose definition
            PoseDefinition poseDefinition = StatueRegistry.findPoseDefinition(statueName, poseName);
            if (poseDefinition == null) {
                ChiselMod.LOGGER.warn("No pose definition found for: " + poseName + " on model: " + statueName);
                return;
            }

            applyPoseDefinition(entity, poseDefinition);

        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to apply pose state for: " + poseName, e);
        }
    }

    /**
     * Applies a pose definition to the entity.
     *
     * @param entity The entity to apply the pose to
     * @param poseDef The pose definition to apply
     */
    private static void applyPoseDefinition(PokemonEntity entity, PoseDefinition poseDef) {
        try {
            ((PokemonEntityAccessor) entity).setEnablePoseTypeRecalculation(false);

            // Set the pose type using the primary pose type from the definition
            PoseType targetPoseType = poseDef.getPrimaryPoseType();
            // Recalculation is switched off first so this pose type is kept rather than
            // recomputed. Only the primary pose type is used, which is STAND for an empty list.
            entity.method_5841().method_12778(PokemonEntityAccessor.getPoseType(), targetPoseType);

            if (poseDef.isBattle()) {
                applyBattleState(entity);
            } else {
                clearBattleState(entity);
            }

            // Order matters: water conditions run first, then SWIM and FLOAT force swimming on.
            // Those poses therefore swim even when a water condition says false, while other pose
            // types keep the water result.
            applyWaterConditions(entity, poseDef);
            applySupportingStatesForPoseType(entity, targetPoseType);

        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to apply pose definition: " + poseDef.getName(), e);
        }
    }

    /**
     * Applies pose-type-specific supporting states (entity pose, swimming).
     *
     * @param entity The entity to configure
     * @param poseType The pose type to apply supporting states for
     */
    private static void applySupportingStatesForPoseType(PokemonEntity entity, PoseType poseType) {
        // Only SWIM and FLOAT touch swimming. Any pose type not listed, including STAND, gets the
        // same entity pose as WALK.
        switch (poseType) {
            case SLEEP -> {
                entity.method_18380(class_4050.field_18078);
            }

            case SWIM, FLOAT -> {
                entity.method_5796(true);
                entity.method_18380(class_4050.field_18079);
            }

            case FLY, HOVER -> {
                entity.method_18380(class_4050.field_18077);
            }

            case WALK -> {
                entity.method_18380(class_4050.field_18076);
            }

            // STAND and all other poses - default standing pose
            default -> {
                entity.method_18380(class_4050.field_18076);
            }
        }
    }

    /**
     * Applies water-related conditions to the entity based on the pose definition.
     *
     * @param entity The entity to apply conditions to
     * @param poseDef The pose definition with water conditions
     */
    private static void applyWaterConditions(PokemonEntity entity, PoseDefinition poseDef) {
        try {
            // Handle touching water condition
            if (poseDef.hasTouchingWaterCondition()) {
                // Unboxing is safe here because the check above proved the value non-null.
                boolean shouldBeInWater = poseDef.isTouchingWater();
                // Note: We can't directly set if entity is touching water, but we can
                // set swimming state to simulate it
                if (shouldBeInWater) {
                    entity.method_5796(true);
                } else {
                    entity.method_5796(false);
                }
            }

            // Handle underwater condition
            if (poseDef.hasUnderWaterCondition()) {
                boolean shouldBeUnderWater = poseDef.isUnderWater();
                // Underwater true turns swimming on. Underwater false turns it off unless touching
                // water is true. With neither condition set, swimming keeps its earlier value.
                if (shouldBeUnderWater) {
                    // Enable swimming to help with underwater behavior
                    entity.method_5796(true);
                } else if (!poseDef.hasTouchingWaterCondition() || !poseDef.isTouchingWater()) {
                    // Not touching water and not underwater, so can stop swimming
                    entity.method_5796(false);
                }
            }

        } catch (Exception e) {
            // Only logged at debug level. The pose type and battle state set before this call stay
            // applied.
            ChiselMod.LOGGER.debug("Could not apply water conditions for pose: " + poseDef.getName());
        }
    }

    /**
     * Applies battle state by setting the BATTLE_ID data tracker.
     * This makes Cobblemon treat the entity as part of a battle,
     * triggering the battle animation pose.
     *
     * @param entity The entity to apply battle state to
     */
    private static void applyBattleState(PokemonEntity entity) {
        try {
            // Set a dummy battle UUID to trigger battle mode
            entity.method_5841().method_12778(
                PokemonEntityAccessor.getBattleId(),
                Optional.of(DUMMY_BATTLE_UUID)
            );
        } catch (Exception e) {
            ChiselMod.LOGGER.debug("Could not set battle ID for battle pose");
        }
    }

    /**
     * Clears battle state from entity.
     *
     * @param entity The entity to clear battle state from
     */
    private static void clearBattleState(PokemonEntity entity) {
        try {
            // Non-battle poses also clear it, so switching from a battle pose to any other pose
            // drops the battle id.
            entity.method_5841().method_12778(
                PokemonEntityAccessor.getBattleId(),
                Optional.empty()
            );
        } catch (Exception e) {
            // Silently fail - battle state might not be settable
        }
    }

    /**
     * Clears all animation-related state and returns entity to its default state.
     * This removes manual overrides and lets Cobblemon pick poses again.
     *
     * @param entity The entity to clear animation state from
     */
    public static void clearAnimationState(PokemonEntity entity) {
        // Enable pose recalculation
        ((PokemonEntityAccessor) entity).setEnablePoseTypeRecalculation(true);

        // Clear entity movement and state
        entity.method_18380(class_4050.field_18076);
        // Unlike enableAutomaticPose, this also stops movement and forces the pose type to STAND.
        entity.method_18800(0.0, 0.0, 0.0);
        entity.method_18400();
        entity.method_5796(false);

        // Clear battle state (uses helper method)
        clearBattleState(entity);

        // Set pose to STAND as default
        try {
            entity.method_5841().method_12778(
                PokemonEntityAccessor.getPoseType(),
                PoseType.STAND
            );
        } catch (Exception e) {
            // Silently fail - pose might not be settable
        }
    }

    /**
     * Enables natural automatic pose selection for an entity.
     * This allows Cobblemon to use its behavior system to pick appropriate poses.
     *
     * @param entity The entity to enable automatic poses on
     */
    public static void enableAutomaticPose(PokemonEntity entity) {
        try {
            // Enable pose recalculation to use automatic pose determination
            ((PokemonEntityAccessor) entity).setEnablePoseTypeRecalculation(true);

            // Reset entity state to allow natural pose selection
            entity.method_18380(class_4050.field_18076);
            entity.method_5796(false);
            clearBattleState(entity);
        } catch (Exception e) {
            ChiselMod.LOGGER.debug("Could not enable automatic pose for entity");
        }
    }

    /**
     * Validates whether a pose name exists for a given statue.
     *
     * @param statueKey The statue name
     * @param poseName The pose name to validate
     * @return true if the pose exists
     */
    public static boolean isValidAnimation(String statueKey, String poseName) {
        // A null statue key, or a null or empty pose name, is invalid without any registry lookup.
        if (statueKey == null || poseName == null || poseName.isEmpty()) {
            return false;
        }
        PoseDefinition definition = StatueRegistry.findPoseDefinition(statueKey, poseName);
        return definition != null;
    }

    /**
     * Gets a display name for a pose.
     *
     * @param poseName The pose name
     * @return The pose name itself, or "Default" if none is given
     */
    public static String getAnimationDisplayName(String poseName) {
        // Null and empty both display as "Default", matching applyAnimationState, which ignores
        // both.
        if (poseName == null || poseName.isEmpty()) {
            return "Default";
        }
        return poseName;
    }
}
