// Stand-in for the creature mod's items, registered in the game's item registry when loaded.
package com.cobblemon.mod.common;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobblemonItems {
    public static final class_1792 POKE_BALL = register("poke_ball");
    public static final class_1792 AUTOMATON_ARMOR_TRIM_SMITHING_TEMPLATE = register("automaton_armor_trim_smithing_template");
    public static final class_1792 POKEDEX_RED = register("pokedex_red");
    public static final class_1792 POKEMON_MODEL = register("pokemon_model");

    private CobblemonItems() {
    }

    /** Loading this class registers the items. */
    public static void initialize() {
    }

    private static class_1792 register(String path) {
        return class_7923.field_41178.register(new class_2960("cobblemon", path), new class_1792());
    }
}
