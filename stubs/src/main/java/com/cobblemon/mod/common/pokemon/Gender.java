// Stand-in for the creature mod's Gender.
package com.cobblemon.mod.common.pokemon;

public enum Gender {
    MALE,
    FEMALE,
    GENDERLESS
}
