/*
 * Turns a Pokémon entity whose persistent data has a "statue" entry into a fixed, unkillable
 * display piece. On load it hides the level label and sets up naming from the saved variant. On
 * the first tick it caches the statue flag, removes the entity from the spawn cap, and applies any
 * freeze frame and fixed yaw. On each tick it reapplies yaw and pose, then cancels the rest of the
 * normal tick. The damage and name hooks read persistent data on every call rather than the cached
 * flag.
 */
package brividex.chiselmod.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import brividex.chiselmod.statue.Statue;
import brividex.chiselmod.statue.StatueAnimationHelper;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.statue.StatueVariant;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Statue behavior hooks on PokemonEntity: name rendering, ticking, facing and invulnerability.
 */
@Mixin(PokemonEntity.class)
public abstract class PokemonEntityMixinVanilla extends class_1314 {

    /**
     * Written with the statue's frame seconds on the first tick when the statue asks for a frozen
     * animation.
     */
    @Shadow @Final private static class_2940<Float> FREEZE_FRAME;
    @Shadow public boolean countsTowardsSpawnCap;
    @Shadow public abstract Pokemon getPokemon();

    /**
     * The check flag turns true on the first tick and is never reset here, so the statue flag
     * reflects the data as it was on that tick; a statue entry added later is not seen by the tick
     * hook.
     */
    @Unique private boolean chiselmod_wasChecked = false;
    @Unique private boolean chiselmod_isStatue = false;

    protected PokemonEntityMixinVanilla(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Runs after the entity's own load, so these writes replace whatever the load set.
     */
    @Inject(method = "load", at = @At("TAIL"))
    private void chiselmod_afterLoad(class_2487 nbt, CallbackInfo ci) {
        class_2487 persistentData = getPokemon().getPersistentData();
        if (persistentData.method_10545("statue")) {
            try {
                // Hide the level label.
                this.method_5841().method_12778(PokemonEntityAccessor.getLabelLevel(), 0);
            } catch (Exception ignored) {}

            // A variant with a custom name shows it as both display name and nickname; no variant
            // data, a variant without a name, or a variant that fails to load all clear the
            // name-visibility flags.
            if (StatueVariant.hasVariantData(persistentData)) {
                try {
                    StatueVariant variant = StatueVariant.loadFrom(persistentData);

                    if (variant.hasCustomName()) {
                        class_2561 nameComponent = class_2561.method_43470(variant.getCustomName());
                        this.method_5665(nameComponent);
                        this.method_5841().method_12778(PokemonEntityAccessor.getNickname(), nameComponent);
                        this.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), true);
                        this.method_5880(true);
                        this.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), true);
                    } else {
                        this.method_5880(false);
                        this.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                        this.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), false);
                        ((PokemonEntity)(Object)this).hideNameRendering();
                    }
                } catch (Exception ignored) {
                    // A failed variant load gets the same cleared flags as no variant, but
                    // hideNameRendering is not called.
                    this.method_5880(false);
                    this.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                    this.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), false);
                }
            } else {
                this.method_5880(false);
                this.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                this.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), false);
            }
        }
    }

    /**
     * Cancelling at the head skips all of PokemonEntity.tick for statues on every tick, not just
     * the first.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void chiselmod_shouldTick(CallbackInfo ci) {
        if (!chiselmod_wasChecked) {
            chiselmod_wasChecked = true;
            class_2487 persistentData = getPokemon().getPersistentData();
            chiselmod_isStatue = persistentData.method_10545("statue");

            if (chiselmod_isStatue) {
                countsTowardsSpawnCap = false;
                String statueName = persistentData.method_10558("statue");
                Statue statue = StatueRegistry.getStatue(statueName);
                // A freeze frame is only written when the registry lookup returns a statue that
                // asks for freezing and has a frame time above zero; a null lookup leaves the
                // animation running.
                if (statue != null && statue.shouldFreezeAnimation() && statue.getFrameSeconds() > 0.0f) {
                    try { this.method_5841().method_12778(FREEZE_FRAME, statue.getFrameSeconds()); } catch (Exception ignored) {}
                }
                // On this first tick only, the yaw is also copied into field_5982 and field_6259,
                // besides the three setters that are repeated every tick below.
                if (persistentData.method_10545("statueYaw")) {
                    float statueYaw = persistentData.method_10583("statueYaw");
                    method_36456(statueYaw);
                    method_5847(statueYaw);
                    method_5636(statueYaw);
                    field_5982 = statueYaw;
                    field_6259 = statueYaw;
                }
            }
        }

        if (chiselmod_isStatue) {
            class_2487 persistentData = getPokemon().getPersistentData();
            if (persistentData.method_10545("statueYaw")) {
                float statueYaw = persistentData.method_10583("statueYaw");
                method_36456(statueYaw);
                method_5847(statueYaw);
                method_5636(statueYaw);
            }

            // The variant is re-read from persistent data on each tick, so a newly selected
            // animation takes effect on the next tick; with no selection, no variant data, or any
            // failure, the pose falls back to automatic.
            if (StatueVariant.hasVariantData(persistentData)) {
                try {
                    StatueVariant variant = StatueVariant.loadFrom(persistentData);
                    if (variant.hasSelectedAnimation()) {
                        StatueAnimationHelper.applyAnimationState((PokemonEntity)(Object)this, variant.getSelectedAnimation());
                    } else {
                        StatueAnimationHelper.enableAutomaticPose((PokemonEntity)(Object)this);
                    }
                } catch (Exception e) {
                    try { StatueAnimationHelper.enableAutomaticPose((PokemonEntity)(Object)this); } catch (Exception ignored) {}
                }
            } else {
                try { StatueAnimationHelper.enableAutomaticPose((PokemonEntity)(Object)this); } catch (Exception ignored) {}
            }

            ci.cancel();
        }
    }

    /**
     * Statues report invulnerable to every damage source, and because the data is read on each
     * call this holds even before the first tick sets the cache.
     */
    @Inject(method = "isInvulnerableTo", at = @At("HEAD"), cancellable = true)
    private void chiselmod_isInvulnerableTo(class_1282 damageSource, CallbackInfoReturnable<Boolean> cir) {
        class_2487 persistentData = getPokemon().getPersistentData();
        if (persistentData.method_10545("statue")) {
            cir.setReturnValue(true);
        }
    }

    /**
     * This hook and the two below share one rule: a statue without a statueVariantCustomName entry
     * hides its name tag, reports an empty name and is not shown, while a statue with that entry
     * falls through to the normal behaviour.
     */
    @Inject(method = "isCustomNameVisible", at = @At("HEAD"), cancellable = true)
    private void chiselmod_hideCustomNameTag(CallbackInfoReturnable<Boolean> cir) {
        class_2487 persistentData = getPokemon().getPersistentData();
        if (persistentData.method_10545("statue") && !persistentData.method_10545("statueVariantCustomName")) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void chiselmod_hideSpeciesName(CallbackInfoReturnable<class_2561> cir) {
        class_2487 persistentData = getPokemon().getPersistentData();
        if (persistentData.method_10545("statue") && !persistentData.method_10545("statueVariantCustomName")) {
            cir.setReturnValue(class_2561.method_43473());
        }
    }

    @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
    private void chiselmod_shouldShowName(CallbackInfoReturnable<Boolean> cir) {
        class_2487 persistentData = getPokemon().getPersistentData();
        if (persistentData.method_10545("statue") && !persistentData.method_10545("statueVariantCustomName")) {
            cir.setReturnValue(false);
        }
    }
}
