/*
 * Attaches handlers to the end of Pokemon.saveToNBT and loadFromNBT, so each runs after the
 * method's own body with its registry access, tag and return callback. With remap set to false,
 * Mixin matches these target names exactly as written.
 */
package brividex.chiselmod.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2487;
import net.minecraft.class_5455;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks into Pokémon NBT saving and loading; the hooks currently do nothing.
 */
@Mixin(value = Pokemon.class, remap = false)
public class PokemonMixin {

    @Inject(method = "saveToNBT", at = @At("TAIL"))
    private void onSaveToNBT(class_5455 registryAccess, class_2487 nbt, CallbackInfoReturnable<class_2487> cir) {
    }

    @Inject(method = "loadFromNBT", at = @At("TAIL"))
    private void onLoadFromNBT(class_5455 registryAccess, class_2487 nbt, CallbackInfoReturnable<Pokemon> cir) {
    }
}
