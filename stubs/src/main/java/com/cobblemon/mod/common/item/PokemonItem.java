// Stand-in for the creature mod's PokemonItem: an item that shows a creature's model, its species
// and aspects kept in the stack's custom data.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class PokemonItem {
    private PokemonItem() {
    }

    public static class_1799 from(PokemonProperties properties) {
        class_1799 stack = new class_1799(CobblemonItems.POKEMON_MODEL);
        class_2487 data = new class_2487();
        data.method_10582("species", String.valueOf(properties.getSpecies()));
        data.method_10582("aspects", String.join(",", properties.getAspects()));
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(String.valueOf(properties.getSpecies())));
        return stack;
    }
}
