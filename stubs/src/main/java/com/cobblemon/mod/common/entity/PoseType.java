// Stand-in for the creature mod's PoseType: the poses a creature's model can take.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    STAND,
    WALK,
    SLEEP,
    HOVER,
    FLY,
    FLOAT,
    SWIM,
    NONE
}
