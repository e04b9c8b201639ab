/*
 * Shows a paged chest menu of the animations that can be chosen for a statue Pokémon entity, and
 * applies the player's choice. openPage reads the statue's name and variant from the entity's
 * persistent NBT. It fills up to 45 slots with animation buttons and puts the control buttons in
 * the bottom row. Choosing an animation or removing it calls applyAnimation, which builds a new
 * entity from the statue's spec and the updated variant, copies the statue NBT across, removes the
 * old entity and spawns the new one. The menu then reopens on the new entity at page 0.
 */
package brividex.chiselmod.ui;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.Button;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.mixin.PokemonEntityAccessor;
import brividex.chiselmod.statue.Statue;
import brividex.chiselmod.statue.StatueAnimationHelper;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.statue.StatueVariant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * UI for editing animations.
 */
public class EditStatueAnimationUI {

    /**
     * Six rows give 54 slots: slots 0–44 hold animation buttons and the bottom row (45–53) holds
     * controls at 45, 48, 49 and 50.
     */
    private static final int ROWS = 6;
    /**
     * Must not exceed 45, or animation buttons would reach the control row.
     */
    private static final int ITEMS_PER_PAGE = 45;

    /**
     * Opens the animation editor.
     */
    public static void open(class_3222 player, PokemonEntity statueEntity) {
        openPage(player, statueEntity, 0);
    }

    private static void openPage(class_3222 player, PokemonEntity statueEntity, int page) {
        class_2487 nbt = statueEntity.getPokemon().getPersistentData();

        // A missing or empty "statue" key marks the entity as not a statue, and nothing opens.
        if (nbt.method_10558("statue") == null || nbt.method_10558("statue").isEmpty()) {
            player.method_43496(class_2561.method_43470("§cError: This is not a ChiselMod statue!"));
            return;
        }

        String statueName = nbt.method_10558("statue");
        List<String> animations = StatueRegistry.getSelectableAnimationsFor(statueName);

        if (animations.isEmpty()) {
            player.method_43496(class_2561.method_43470("§eNo animations configured for this Pokemon."));
            player.method_43496(class_2561.method_43470("§7Use §f/chiselmodclient generateselectableanimations §7to generate the config file."));
            // Closes whatever screen the player has open, so no empty menu stays up.
            player.method_7346();
            return;
        }

        // Without stored variant data, a default variant built from the Pokémon's gender is used,
        // the same fallback applyAnimation uses.
        StatueVariant currentVariant = StatueVariant.hasVariantData(nbt)
                ? StatueVariant.loadFrom(nbt)
                : StatueVariant.defaultVariant(statueEntity.getPokemon().getGender());
        // May be null when no animation is selected. That hides the remove button and leaves every
        // button unmarked.
        String currentAnimation = currentVariant.getSelectedAnimation();

        // Example: 100 animations give ceil(100 / 45) = 3 pages, and page 2 covers indices 90 to
        // 99.
        int totalPages = (int) Math.ceil((double) animations.size() / ITEMS_PER_PAGE);
        int startIndex = page * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, animations.size());

        // page must lie in 0..totalPages−1, or startIndex passes the list size and subList throws.
        // The page buttons only ever step to a neighbouring page that exists.
        List<String> pageAnimations = animations.subList(startIndex, endIndex);

        ChestTemplate template = ChestTemplate.builder(ROWS).build();
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bSelect Animation §7(" + (page + 1) + "/" + totalPages + ")"))
                .build();

        int slot = 0;
        for (String animationName : pageAnimations) {
            // Keeps animation buttons inside slots 0–44 even if the sublist were longer.
            if (slot >= ITEMS_PER_PAGE) break;
            gooeyPage.getTemplate().getSlot(slot).setButton(
                    createAnimationButton(player, statueEntity, animationName, currentAnimation)
            );
            slot++;
        }

        gooeyPage.getTemplate().getSlot(45).setButton(backButton(player, statueEntity));

        if (page > 0) {
            gooeyPage.getTemplate().getSlot(48).setButton(previousPageButton(player, statueEntity, page));
        }

        // Removing only makes sense when a custom animation is set.
        if (currentAnimation != null) {
            gooeyPage.getTemplate().getSlot(49).setButton(removeAnimationButton(player, statueEntity));
        }

        // On the last page, or when there is only one page, no next button is placed.
        if (page < totalPages - 1) {
            gooeyPage.getTemplate().getSlot(50).setButton(nextPageButton(player, statueEntity, page));
        }

        UIManager.openUIForcefully(player, gooeyPage);
    }

    private static Button createAnimationButton(class_3222 player, PokemonEntity statueEntity, String animationName, String currentAnimation) {
        // equals against a null currentAnimation is false, so nothing is marked current when no
        // animation is selected.
        boolean isCurrent = animationName.equals(currentAnimation);

        // The selected animation gets a different item and a check-mark prefix in its name.
        class_1799 item = new class_1799(isCurrent ? class_1802.field_8598 : class_1802.field_8529);
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470((isCurrent ? "§a§l✓ " : "§f") + animationName)
                        .method_27694(style -> style.method_10978(false))
        );

        List<class_2561> lore = new ArrayList<>();
        if (isCurrent) {
            lore.add(class_2561.method_43470("§7Currently selected").method_27694(style -> style.method_10978(false)));
            // An empty lore line separates the status line from the click hint.
            lore.add(class_2561.method_43470(""));
        }
        lore.add(class_2561.method_43470("§eClick to select this animation").method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    // applyAnimation discards statueEntity, so the menu must reopen with the
                    // returned entity, not the old one.
                    PokemonEntity newStatue = applyAnimation(player, statueEntity, animationName);
                    if (newStatue != null) {
                        player.method_43496(class_2561.method_43470("§aAnimation set to: §f" + animationName));
                        openPage(player, newStatue, 0);
                    } else {
                        // On failure the menu is not reopened, and the player keeps the current
                        // screen.
                        player.method_43496(class_2561.method_43470("§cFailed to apply animation!"));
                    }
                })
                .build();
    }

    private static Button backButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8077);
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470("§c§lBack").method_27694(style -> style.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Return to statue menu").method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> StatueEditUI.open(player, statueEntity))
                .build();
    }

    private static Button removeAnimationButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8626);
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470("§c§lRemove Animation").method_27694(style -> style.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Use default animation").method_27694(style -> style.method_10978(false)));
        lore.add(class_2561.method_43470("§eClick to remove custom animation").method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    // Passing null as the animation name clears the selection through
                    // withSelectedAnimation.
                    PokemonEntity newStatue = applyAnimation(player, statueEntity, null);
                    if (newStatue != null) {
                        player.method_43496(class_2561.method_43470("§aAnimation removed - using default"));
                        openPage(player, newStatue, 0);
                    } else {
                        player.method_43496(class_2561.method_43470("§cFailed to remove animation!"));
                    }
                })
                .build();
    }

    private static Button previousPageButton(class_3222 player, PokemonEntity statueEntity, int currentPage) {
        class_1799 item = new class_1799(class_1802.field_8107);
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470("§e§l← Previous Page").method_27694(style -> style.method_10978(false))
        );
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> openPage(player, statueEntity, currentPage - 1))
                .build();
    }

    private static Button nextPageButton(class_3222 player, PokemonEntity statueEntity, int currentPage) {
        class_1799 item = new class_1799(class_1802.field_8107);
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470("§e§lNext Page →").method_27694(style -> style.method_10978(false))
        );
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> openPage(player, statueEntity, currentPage + 1))
                .build();
    }

    // Replaces the statue entity with a freshly built one carrying the new animation choice; returns
    // the new statue, or null when none was made
    private static PokemonEntity applyAnimation(class_3222 player, PokemonEntity oldStatue, String animationName) {
        try {
            // The cast assumes the entity lives in a server world. A failed cast is caught below
            // and gives null.
            class_3218 world = (class_3218) oldStatue.method_37908();
            class_243 position = oldStatue.method_19538();
            class_2487 nbt = oldStatue.getPokemon().getPersistentData();

            String statueName = nbt.method_10558("statue");
            Statue statue = StatueRegistry.getStatue(statueName);

            if (statue == null) {
                ChiselMod.LOGGER.error("Could not find statue: " + statueName);
                return null;
            }

            // Every variant field (shiny, gender, aspects, flags, name) carries over, and only the
            // selected animation changes.
            StatueVariant currentVariant = StatueVariant.hasVariantData(nbt)
                    ? StatueVariant.loadFrom(nbt)
                    : StatueVariant.defaultVariant(oldStatue.getPokemon().getGender());
            StatueVariant newVariant = currentVariant.withSelectedAnimation(animationName);
            // Stored statueYaw and scale take priority. Otherwise the current yaw and a scale of
            // 1.0 are used.
            float statueYaw = nbt.method_10545("statueYaw") ? nbt.method_10583("statueYaw") : oldStatue.method_36454();
            float scale = nbt.method_10545("scale") ? nbt.method_10583("scale") : 1.0f;

            // Each shared aspect is appended as a key=value token. Example: spec "pikachu" with
            // aspects [a, b] gives "pikachu aspect=a aspect=b", which is then split on spaces and
            // "=".
            String finalSpec = statue.getSpec();
            if (!newVariant.getSharedAspects().isEmpty()) {
                for (String aspect : newVariant.getSharedAspects()) {
                    finalSpec += " aspect=" + aspect;
                }
            }

            PokemonProperties properties = PokemonProperties.Companion.parse(finalSpec, " ", "=");
            properties.setShiny(newVariant.isShiny());
            properties.setGender(newVariant.getGender());

            for (String flagName : newVariant.getFeatureFlags()) {
                // Each flag is added on its own, so a flag that throws is skipped without aborting
                // the rebuild.
                try {
                    properties.getCustomProperties().add(new FlagSpeciesFeature(flagName, true));
                } catch (Exception ignored) {}
            }
            // Refreshes the aspects after shiny, gender and flags are set, so they count toward
            // them.
            properties.updateAspects();

            PokemonEntity entity = properties.createEntity(world);
            // The old statue is still in the world at this point, so returning null leaves it
            // untouched.
            if (entity == null) return null;

            // Position and every rotation setter and field are given statueYaw, so the new entity
            // faces the way the old statue did.
            entity.method_5808(position.field_1352, position.field_1351, position.field_1350, statueYaw, 0f);
            entity.method_36456(statueYaw);
            entity.method_5847(statueYaw);
            entity.method_5636(statueYaw);
            entity.field_5982 = statueYaw;
            entity.field_6259 = statueYaw;
            entity.getPokemon().setScaleModifier(scale);

            // The new entity starts with its own persistent data, so the statue keys are written
            // again here. The owner is set to the editing player, not copied from the old entity.
            class_2487 newNbt = entity.getPokemon().getPersistentData();
            newNbt.method_10582("statue", statueName);
            newNbt.method_25927("statueowner", player.method_5667());
            newNbt.method_10548("statueYaw", statueYaw);
            // Scale is only written when it is not 1.0. That matches the default read above, so a
            // missing key means 1.0.
            if (scale != 1.0f) {
                newNbt.method_10548("scale", scale);
            }
            // The variant, now holding the new or cleared animation, is saved so that later menus
            // read it back.
            newVariant.saveTo(newNbt);

            // With no selected animation, the entity is returned to automatic posing.
            if (newVariant.hasSelectedAnimation()) {
                StatueAnimationHelper.applyAnimationState(entity, newVariant.getSelectedAnimation());
            } else {
                StatueAnimationHelper.enableAutomaticPose(entity);
            }

            // Rotation is set again after the animation call, so the final facing is statueYaw
            // whatever that call changed.
            entity.method_36456(statueYaw);
            entity.method_5847(statueYaw);
            entity.method_5636(statueYaw);
            entity.field_5982 = statueYaw;
            entity.field_6259 = statueYaw;

            if (StatueRegistry.isFireResistant()) {
                // The effect uses a duration of -1, amplifier 0 and two false flags.
                entity.method_6092(new class_1293(class_1294.field_5918, -1, 0, false, false));
            }

            // Sets the label level entry in the tracked data to 0 through the accessor.
            entity.method_5841().method_12778(PokemonEntityAccessor.getLabelLevel(), 0);

            // A custom name is set on the entity and in the nickname tracked data, with both
            // visibility flags on. With no custom name, all name display is switched off.
            if (newVariant.hasCustomName()) {
                class_2561 nameComponent = class_2561.method_43470(newVariant.getCustomName());
                entity.method_5665(nameComponent);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNickname(), nameComponent);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), true);
                entity.method_5880(true);
                entity.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), true);
            } else {
                entity.method_5880(false);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                entity.hideNameRendering();
            }

            // The old entity is removed only after the replacement is fully built. Any exception
            // before this line leaves the original statue in place.
            oldStatue.method_31472();
            world.method_8649(entity);

            return entity;

        } catch (Exception e) {
            // Any failure is logged and reported as null, which the buttons turn into a failure
            // message.
            ChiselMod.LOGGER.error("Failed to apply animation", e);
            return null;
        }
    }
}
