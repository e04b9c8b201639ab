/*
 * Stops an empty Poke Ball from acting on a Pokémon entity it hits when that Pokémon's persistent
 * data has a "statue" entry, by cancelling the ball's hit handler before its body runs.
 */
package brividex.chiselmod.mixin;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents statue Pokémon from being caught in Poke Balls.
 */
@Mixin(EmptyPokeBallEntity.class)
public class EmptyPokeBallEntityMixin {

    @Inject(
            method = "onHitEntity",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onHitEntity(class_3966 entityHitResult, CallbackInfo ci) {
        class_1297 entity = entityHitResult.method_17782();
        if (entity instanceof PokemonEntity pokemonEntity) {
            class_2487 persistentData = pokemonEntity.getPokemon().getPersistentData();
            // A hit on a non-Pokémon entity, or on a Pokémon without the entry, falls through to
            // the normal handler unchanged.
            if (persistentData.method_10545("statue")) {
                ci.cancel();
            }
        }
    }
}
