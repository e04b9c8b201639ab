package brividex.chiselmod.statue;

import com.cobblemon.mod.common.entity.PoseType;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a pose configuration for a statue model.
 * Defines how a specific pose maps to Cobblemon's pose types and states.
 */
public class PoseDefinition {
    private final String name;
    private final List<PoseType> poseTypes;
    private final boolean isBattle;
    /**
     * Null means no water condition, which is not the same as false. The helper leaves swimming
     * unchanged for null, but may turn swimming off for false.
     */
    private final Boolean isTouchingWater;
    private final Boolean isUnderWater;

    /**
     * Creates a new pose definition.
     *
     * @param name The unique name identifier for this pose (e.g., "walk", "fly-battle")
     * @param poseTypes List of Cobblemon pose types this maps to
     * @param isBattle Whether this pose should trigger battle state
     * @param isTouchingWater Whether the entity should be touching water (nullable)
     * @param isUnderWater Whether the entity should be underwater (nullable)
     */
    public PoseDefinition(String name, List<PoseType> poseTypes, boolean isBattle,
                         Boolean isTouchingWater, Boolean isUnderWater) {
        this.name = name;
        // Copied so later changes to the caller's list do not alter this definition. Null becomes
        // an empty list, which getPrimaryPoseType turns into STAND.
        this.poseTypes = poseTypes != null ? new ArrayList<>(poseTypes) : new ArrayList<>();
        this.isBattle = isBattle;
        this.isTouchingWater = isTouchingWater;
        this.isUnderWater = isUnderWater;
    }

    /**
     * Creates a new pose definition without water conditions.
     *
     * @param name The unique name identifier for this pose
     * @param poseTypes List of Cobblemon pose types this maps to
     * @param isBattle Whether this pose should trigger battle state
     */
    public PoseDefinition(String name, List<PoseType> poseTypes, boolean isBattle) {
        this(name, poseTypes, isBattle, null, null);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal list, so edits made through it change this definition and its primary
     * pose.
     */
    public List<PoseType> getPoseTypes() {
        return poseTypes;
    }

    public boolean isBattle() {
        return isBattle;
    }

    public Boolean isTouchingWater() {
        return isTouchingWater;
    }

    public Boolean isUnderWater() {
        return isUnderWater;
    }

    /**
     * Checks if this pose has a touching-water condition defined.
     *
     * @return true if isTouchingWater is not null
     */
    public boolean hasTouchingWaterCondition() {
        return isTouchingWater != null;
    }

    /**
     * Checks if this pose has underwater conditions defined.
     *
     * @return true if isUnderWater is not null
     */
    public boolean hasUnderWaterCondition() {
        return isUnderWater != null;
    }

    /**
     * Gets the primary pose type for this pose.
     *
     * @return The first pose type in the list, or STAND if empty
     */
    public PoseType getPrimaryPoseType() {
        // Only the first entry drives the pose. Later entries are kept but never read here.
        return poseTypes.isEmpty() ? PoseType.STAND : poseTypes.get(0);
    }

    @Override
    public String toString() {
        return "PoseDefinition{" +
                "name='" + name + '\'' +
                ", poseTypes=" + poseTypes +
                ", isBattle=" + isBattle +
                ", isTouchingWater=" + isTouchingWater +
                ", isUnderWater=" + isUnderWater +
                '}';
    }
}
