/*
 * Exposes PokemonEntity's private static data keys and its pose-recalculation flag so other mixins
 * can write entity data directly. The load hook in PokemonEntityMixinVanilla uses the label level,
 * nickname, nickname-visible and render-name keys. Mixin replaces each static body when it
 * applies, so the AssertionError is only reached if the mixin was not applied.
 */
package brividex.chiselmod.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for fields in PokemonEntity
 */
@Mixin(PokemonEntity.class)
public interface PokemonEntityAccessor {

    @Accessor("LABEL_LEVEL")
    static class_2940<Integer> getLabelLevel() { throw new AssertionError("Mixin failed to apply"); }

    @Accessor("SHOULD_RENDER_NAME")
    static class_2940<Boolean> getShouldRenderName() { throw new AssertionError("Mixin failed to apply"); }

    @Accessor("NICKNAME_VISIBLE")
    static class_2940<Boolean> getNicknameVisible() { throw new AssertionError("Mixin failed to apply"); }

    @Accessor("NICKNAME")
    static class_2940<class_2561> getNickname() { throw new AssertionError("Mixin failed to apply"); }

    @Accessor("BATTLE_ID")
    static class_2940<Optional<UUID>> getBattleId() { throw new AssertionError("Mixin failed to apply"); }

    @Accessor("POSE_TYPE")
    static class_2940<Object> getPoseType() { throw new AssertionError("Mixin failed to apply"); }

    /**
     * Instance accessors are reached by casting a PokemonEntity to this interface.
     */
    @Accessor("enablePoseTypeRecalculation")
    boolean getEnablePoseTypeRecalculation();

    @Accessor("enablePoseTypeRecalculation")
    void setEnablePoseTypeRecalculation(boolean value);
}
