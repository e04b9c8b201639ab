package brividex.chiselmod.statue;

import com.cobblemon.mod.common.pokemon.Gender;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

/**
 * Represents a specific variant of a statue.
 * Contains shiny flag, gender, feature flags, shared aspects, custom name, and custom animation.
 */
public class StatueVariant {

	/**
	 * Fields are final, and with* methods return new instances. The getters still expose the
	 * internal lists.
	 */
	private final boolean shiny;
	private final Gender gender;
	private final List<String> featureFlags;
	private final List<String> sharedAspects;
	private final String customName;  // null = no custom name
	private final String selectedAnimation;  // null = use default animation

	/**
	 * Constructor with all fields.
	 *
	 * @param shiny Whether the variant is shiny
	 * @param gender Gender of the Pokemon
	 * @param featureFlags Feature flags and key-value features (aspect, etc.)
	 * @param sharedAspects Shared aspect flags
	 * @param customName Custom name for the statue (null = no custom name)
	 * @param selectedAnimation Selected animation name (null = use default animation)
	 */
	public StatueVariant(boolean shiny, Gender gender, List<String> featureFlags, List<String> sharedAspects, String customName, String selectedAnimation) {
		this.shiny = shiny;
		this.gender = gender;
		// Null lists become empty lists, and non-null lists are copied so later changes by the
		// caller do not affect the variant.
		this.featureFlags = featureFlags != null ? new ArrayList<>(featureFlags) : new ArrayList<>();
		this.sharedAspects = sharedAspects != null ? new ArrayList<>(sharedAspects) : new ArrayList<>();
		this.customName = customName;
		this.selectedAnimation = selectedAnimation;
	}

	/**
	 * Constructor without selectedAnimation.
	 *
	 * @param shiny Whether the variant is shiny
	 * @param gender Gender of the Pokemon
	 * @param featureFlags Feature flags and key-value features (aspect, etc.)
	 * @param sharedAspects Shared aspect flags
	 * @param customName Custom name for the statue (null = no custom name)
	 */
	public StatueVariant(boolean shiny, Gender gender, List<String> featureFlags, List<String> sharedAspects, String customName) {
		this(shiny, gender, featureFlags, sharedAspects, customName, null);
	}

	/**
	 * Constructor without customName or selectedAnimation.
	 *
	 * @param shiny Whether the variant is shiny
	 * @param gender Gender of the Pokemon
	 * @param featureFlags Feature flags and key-value features (aspect, etc.)
	 * @param sharedAspects Shared aspect flags
	 */
	public StatueVariant(boolean shiny, Gender gender, List<String> featureFlags, List<String> sharedAspects) {
		this(shiny, gender, featureFlags, sharedAspects, null, null);
	}

	/**
	 * Create a default variant (not shiny, no flags, no custom name, no custom animation).
	 *
	 * @param gender The gender to use (null = male)
	 * @return Default variant
	 */
	public static StatueVariant defaultVariant(Gender gender) {
		// Only this factory maps a null gender to MALE. The other constructors accept null, and
		// saveTo then fails on gender.name().
		return new StatueVariant(
			false,
			gender != null ? gender : Gender.MALE,
			new ArrayList<>(),
			new ArrayList<>(),
			null,  // No custom name by default
			null   // No custom animation by default
		);
	}

	// Getters

	public boolean isShiny() {
		return shiny;
	}

	public Gender getGender() {
		return gender;
	}

	public List<String> getFeatureFlags() {
		return featureFlags;
	}

	public List<String> getSharedAspects() {
		return sharedAspects;
	}

	public String getCustomName() {
		return customName;
	}

	/**
	 * Check if this variant has a custom name.
	 *
	 * @return true if custom name is set
	 */
	public boolean hasCustomName() {
		// A blank name counts as absent, so saveTo skips it and it reads back as null.
		return customName != null && !customName.trim().isEmpty();
	}

	public String getSelectedAnimation() {
		return selectedAnimation;
	}

	/**
	 * Check if this variant has a custom animation selected.
	 *
	 * @return true if a custom animation is selected
	 */
	public boolean hasSelectedAnimation() {
		return selectedAnimation != null && !selectedAnimation.trim().isEmpty();
	}

	// NBT Serialization

	/**
	 * Save this variant to NBT data.
	 *
	 * @param nbt The NBT compound to write to
	 */
	public void saveTo(class_2487 nbt) {
		nbt.method_10556("statueVariantShiny", shiny);
		// Gender is stored lowercased. loadFrom maps any value other than "female" or "genderless"
		// to MALE.
		nbt.method_10582("statueVariantGender", gender.name().toLowerCase());

		// Save feature flags
		class_2499 flagsList = new class_2499();
		// Both lists are written even when empty. loadFrom also accepts data without them and
		// treats it as empty.
		for (String flag : featureFlags) {
			flagsList.add(class_2519.method_23256(flag));
		}
		nbt.method_10566("statueVariantFeatures", flagsList);

		// Save shared aspects
		class_2499 sharedList = new class_2499();
		for (String aspect : sharedAspects) {
			sharedList.add(class_2519.method_23256(aspect));
		}
		nbt.method_10566("statueVariantShared", sharedList);

		// Save custom name (if present)
		if (hasCustomName()) {
			// An absent key means no custom name, which is why blank names are never written.
			nbt.method_10582("statueVariantCustomName", customName);
		}

		// Save selected animation (if present)
		if (hasSelectedAnimation()) {
			nbt.method_10582("statueVariantAnimation", selectedAnimation);
		}
	}

	/**
	 * Load a variant from NBT data.
	 *
	 * @param nbt The NBT compound to read from
	 * @return Loaded variant
	 */
	public static StatueVariant loadFrom(class_2487 nbt) {
		boolean shiny = nbt.method_10577("statueVariantShiny");

		// Load gender
		String genderStr = nbt.method_10558("statueVariantGender").toLowerCase();
		Gender gender = switch (genderStr) {
			case "female" -> Gender.FEMALE;
			case "genderless" -> Gender.GENDERLESS;
			default -> Gender.MALE;
		};

		// Load feature flags
		List<String> featureFlags = new ArrayList<>();
		if (nbt.method_10545("statueVariantFeatures")) {
			// Entries are read by index, so flag order is the same as when saved.
			class_2499 list = nbt.method_10554("statueVariantFeatures", 8); // 8 = STRING type
			for (int i = 0; i < list.size(); i++) {
				featureFlags.add(list.method_10608(i));
			}
		}

		// Load shared aspects
		List<String> sharedAspects = new ArrayList<>();
		if (nbt.method_10545("statueVariantShared")) {
			class_2499 list = nbt.method_10554("statueVariantShared", 8); // 8 = STRING type
			for (int i = 0; i < list.size(); i++) {
				sharedAspects.add(list.method_10608(i));
			}
		}

		// Load custom name (if present)
		String customName = null;
		if (nbt.method_10545("statueVariantCustomName")) {
			customName = nbt.method_10558("statueVariantCustomName");
		}

		// Load selected animation (if present)
		String selectedAnimation = null;
		if (nbt.method_10545("statueVariantAnimation")) {
			selectedAnimation = nbt.method_10558("statueVariantAnimation");
		}

		return new StatueVariant(shiny, gender, featureFlags, sharedAspects, customName, selectedAnimation);
	}

	/**
	 * Check if the NBT data has variant data stored.
	 *
	 * @param nbt The NBT to check
	 * @return True if variant data exists
	 */
	public static boolean hasVariantData(class_2487 nbt) {
		// saveTo always writes the gender key, so its presence marks stored variant data.
		return nbt.method_10545("statueVariantGender");
	}

	/**
	 * Create a copy of this variant with a new custom name.
	 *
	 * @param newCustomName The new custom name
	 * @return New variant with updated name
	 */
	public StatueVariant withCustomName(String newCustomName) {
		// The constructor copies the lists again, so the new variant does not share lists with
		// this one. Passing null or a blank name has the same effect as withoutCustomName when
		// saved.
		return new StatueVariant(shiny, gender, featureFlags, sharedAspects, newCustomName, selectedAnimation);
	}

	/**
	 * Create a copy of this variant with the custom name removed.
	 *
	 * @return New variant without custom name
	 */
	public StatueVariant withoutCustomName() {
		return new StatueVariant(shiny, gender, featureFlags, sharedAspects, null, selectedAnimation);
	}

	/**
	 * Create a copy of this variant with a new selected animation.
	 *
	 * @param newAnimation The new animation name
	 * @return New variant with updated animation
	 */
	public StatueVariant withSelectedAnimation(String newAnimation) {
		// A null or blank animation is not saved and reads back as null.
		return new StatueVariant(shiny, gender, featureFlags, sharedAspects, customName, newAnimation);
	}

	/**
	 * Create a copy of this variant with no selected animation.
	 *
	 * @return New variant without selected animation
	 */
	public StatueVariant withoutSelectedAnimation() {
		return new StatueVariant(shiny, gender, featureFlags, sharedAspects, customName, null);
	}
}
