// Stand-in for the creature mod's Pokemon: one creature's species, form, gender, shininess,
// aspects, scale, nickname and persistent data, saved to and loaded from NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

public class Pokemon {
    private Species species;
    private FormData form;
    private Gender gender;
    private boolean shiny;
    private Set<String> aspects = new LinkedHashSet<>();
    private float scaleModifier = 1.0f;
    private class_5250 nickname;
    private class_2487 persistentData = new class_2487();

    public Pokemon() {
    }

    public Pokemon(Species species, FormData form, Gender gender, boolean shiny, Set<String> aspects) {
        this.species = species;
        this.form = form;
        this.gender = gender;
        this.shiny = shiny;
        this.aspects = aspects;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public Gender getGender() {
        return gender;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    public void setNickname(class_5250 nickname) {
        this.nickname = nickname;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    public class_2487 saveToNBT(class_5455 registryAccess, class_2487 nbt) {
        // Only these fields are saved, with the species stored by display name; the creature mod
        // saves the species by its identifier, along with much more of the creature's state.
        nbt.method_10582("Species", species.getName());
        nbt.method_10582("Form", form.formOnlyShowdownId());
        nbt.method_10582("Gender", gender.name());
        nbt.method_10556("Shiny", shiny);
        class_2499 aspectList = new class_2499();
        aspects.forEach(aspect -> aspectList.add(class_2519.method_23256(aspect)));
        nbt.method_10566("Aspects", aspectList);
        nbt.method_10548("ScaleModifier", scaleModifier);
        if (nickname != null) {
            nbt.method_10582("Nickname", nickname.getString());
        }
        nbt.method_10566("PersistentData", persistentData.copy());
        return nbt;
    }

    public Pokemon loadFromNBT(class_5455 registryAccess, class_2487 nbt) {
        species = PokemonSpecies.getByName(nbt.method_10558("Species"));
        form = species.getFormById(nbt.method_10558("Form"));
        gender = Gender.valueOf(nbt.method_10558("Gender"));
        shiny = nbt.method_10577("Shiny");
        aspects = new LinkedHashSet<>();
        class_2499 aspectList = nbt.method_10554("Aspects", 8);
        for (int i = 0; i < aspectList.size(); i++) {
            aspects.add(aspectList.method_10608(i));
        }
        scaleModifier = nbt.method_10583("ScaleModifier");
        nickname = nbt.method_10545("Nickname") ? class_2561.method_43470(nbt.method_10558("Nickname")) : null;
        persistentData = nbt.getCompound("PersistentData").copy();
        return this;
    }
}
