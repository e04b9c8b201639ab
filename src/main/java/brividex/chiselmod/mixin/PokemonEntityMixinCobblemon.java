/*
 * Makes a Pokémon scan resolve to null when the entity is a statue and
 * StatueRegistry.canDexStatues is false, so statues cannot be scanned into the dex while that
 * switch is off. The check runs at the head of resolvePokemonScan and reads the flag on every
 * call, so toggling it takes effect on the next scan.
 */
package brividex.chiselmod.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import brividex.chiselmod.statue.StatueRegistry;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks dexing of statue entities unless statue dexing is enabled.
 */
@Mixin(value = PokemonEntity.class, remap = false)
public abstract class PokemonEntityMixinCobblemon extends class_1314 {

    @Shadow public abstract Pokemon getPokemon();

    /**
     * Present only to satisfy the superclass constructor; the hooks below never rely on it.
     */
    protected PokemonEntityMixinCobblemon(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "resolvePokemonScan", at = @At("HEAD"), cancellable = true)
    private void chiselmod_resolvePokemonScan(CallbackInfoReturnable<Object> cir) {
        if (!StatueRegistry.canDexStatues && getPokemon().getPersistentData().method_10545("statue")) {
            cir.setReturnValue(null);
        }
    }
}
