// Stand-in for the creature mod's thrown, empty ball: hitting a creature catches it.
package com.cobblemon.mod.common.entity.pokeball;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

public class EmptyPokeBallEntity extends class_1297 {
    public static final class_1299<EmptyPokeBallEntity> TYPE = new class_1299<>("cobblemon:empty_pokeball");
    private final class_3222 thrower;

    public EmptyPokeBallEntity(class_3222 thrower) {
        super(TYPE, thrower.method_37908());
        this.thrower = thrower;
    }

    public void onHitEntity(class_3966 hitResult) {
        // The mod rolls a catch chance; here every hit on a living creature catches it.
        if (hitResult.method_17782() instanceof PokemonEntity pokemonEntity && pokemonEntity.method_5805()) {
            pokemonEntity.method_31472();
            thrower.method_43496(class_2561.method_43470("You caught " + pokemonEntity.getPokemon().getSpecies().getName() + "!"));
        }
    }
}
