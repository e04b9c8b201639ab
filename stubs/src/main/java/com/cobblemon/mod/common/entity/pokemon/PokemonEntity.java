// Stand-in for the creature mod's PokemonEntity: a creature in the world with its synced data.
// Left alone it wanders: each tick it turns and steps forward, and recalculates its pose when
// allowed to. The members the mod's mixins name are declared here under those names.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;

public class PokemonEntity extends class_1314 {
    public static final class_1299<PokemonEntity> TYPE = new class_1299<>("cobblemon:pokemon");

    private static final class_2940<Integer> LABEL_LEVEL = new class_2940<>("label_level");
    private static final class_2940<Boolean> SHOULD_RENDER_NAME = new class_2940<>("should_render_name");
    private static final class_2940<Boolean> NICKNAME_VISIBLE = new class_2940<>("nickname_visible");
    private static final class_2940<class_2561> NICKNAME = new class_2940<>("nickname");
    private static final class_2940<Optional<UUID>> BATTLE_ID = new class_2940<>("battle_id");
    private static final class_2940<PoseType> POSE_TYPE = new class_2940<>("pose_type");
    private static final class_2940<Float> FREEZE_FRAME = new class_2940<>("freeze_frame");

    private Pokemon pokemon;
    private boolean enablePoseTypeRecalculation = true;
    public boolean countsTowardsSpawnCap = true;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(TYPE, world);
        this.pokemon = pokemon;
        method_5841().method_12778(LABEL_LEVEL, 1);
        method_5841().method_12778(SHOULD_RENDER_NAME, true);
        method_5841().method_12778(NICKNAME_VISIBLE, true);
        method_5841().method_12778(NICKNAME, class_2561.method_43473());
        method_5841().method_12778(BATTLE_ID, Optional.empty());
        method_5841().method_12778(POSE_TYPE, PoseType.STAND);
        method_5841().method_12778(FREEZE_FRAME, -1.0f);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void hideNameRendering() {
        method_5841().method_12778(SHOULD_RENDER_NAME, false);
    }

    public int getLabelLevel() {
        return method_5841().method_12789(LABEL_LEVEL);
    }

    public PoseType getPoseType() {
        return method_5841().method_12789(POSE_TYPE);
    }

    public Optional<UUID> getBattleId() {
        return method_5841().method_12789(BATTLE_ID);
    }

    public float getFreezeFrame() {
        return method_5841().method_12789(FREEZE_FRAME);
    }

    @Override
    public void tick() {
        // The mod's entity calls super.tick, which runs movement and AI; this stub skips it and
        // only turns 15 degrees and moves 0.1 blocks along its look vector each tick.
        method_36456((method_36454() + 15.0f) % 360.0f);
        class_243 step = method_5720().method_1021(0.1);
        class_243 pos = method_19538().method_1019(step);
        setPosition(pos.field_1352, pos.field_1351, pos.field_1350);
        if (enablePoseTypeRecalculation) {
            method_5841().method_12778(POSE_TYPE, PoseType.WALK);
        }
    }

    @Override
    public boolean isInvulnerableTo(class_1282 source) {
        return super.isInvulnerableTo(source);
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public class_2561 getName() {
        if (customName != null) {
            return customName;
        }
        return pokemon.getNickname() != null ? pokemon.getNickname() : class_2561.method_43470(pokemon.getSpecies().getName());
    }

    @Override
    public class_2561 method_5477() {
        return getName();
    }

    public boolean shouldShowName() {
        return isCustomNameVisible() || method_5841().method_12789(SHOULD_RENDER_NAME);
    }

    @Override
    public void method_18382() {
        width = 0.6f * pokemon.getScaleModifier();
        height = 0.9f * pokemon.getScaleModifier();
    }

    /** What a scanner (the dex) learns of this creature, or null. */
    public String resolvePokemonScan() {
        return pokemon.getSpecies().getName() + " (" + pokemon.getForm().getName() + ", " + pokemon.getGender().name().toLowerCase() + ")";
    }

    public class_2487 save(class_2487 nbt) {
        class_243 pos = method_19538();
        nbt.method_10548("X", (float) pos.field_1352);
        nbt.method_10548("Y", (float) pos.field_1351);
        nbt.method_10548("Z", (float) pos.field_1350);
        nbt.method_10548("Yaw", method_36454());
        nbt.method_10566("Pokemon", pokemon.saveToNBT(null, new class_2487()));
        return nbt;
    }

    public void load(class_2487 nbt) {
        setPosition(nbt.method_10583("X"), nbt.method_10583("Y"), nbt.method_10583("Z"));
        method_36456(nbt.method_10583("Yaw"));
        pokemon = new Pokemon().loadFromNBT(null, nbt.getCompound("Pokemon"));
        method_18382();
    }
}
