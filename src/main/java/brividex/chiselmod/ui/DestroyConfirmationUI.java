/*
 * Builds a three-row chest menu that asks a player to confirm removing a statue entity, showing a
 * cancel button, a preview of the statue, a confirm button and a back-or-close button. openDirect
 * and openFromEdit both call open and differ only in the isEditMode flag, which decides whether
 * cancelling returns to StatueEditUI or closes the screen. Each button factory builds its display
 * item with a title and lore, then attaches a click handler that captures the player and the
 * statue entity. The preview item is rebuilt from the statue's stored variant data and falls back
 * to a plain item if anything throws.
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
import com.cobblemon.mod.common.item.PokemonItem;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.statue.StatueVariant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * UI for confirming statue deletion.
 */
public class DestroyConfirmationUI {
    
    /**
     * Open the confirmation UI to destroy a statue (direct deletion)
     * @param player Player deleting the statue
     * @param statueEntity The statue entity to delete
     */
    public static void openDirect(class_3222 player, PokemonEntity statueEntity) {
        // Passing false makes both cancel and the bottom-left slot close the menu instead of
        // reopening the editor.
        open(player, statueEntity, false);
    }

    /**
     * Open the confirmation UI from the edit menu (returns to edit on cancel)
     * @param player Player deleting the statue
     * @param statueEntity The statue entity to delete
     */
    public static void openFromEdit(class_3222 player, PokemonEntity statueEntity) {
        // Passing true makes cancel and the bottom-left button return to StatueEditUI for the same
        // entity.
        open(player, statueEntity, true);
    }

    private static void open(class_3222 player, PokemonEntity statueEntity, boolean isEditMode) {
        // Three rows of nine give slots 0 to 26, so slots 11, 13 and 15 sit in the middle row at
        // evenly spaced columns and slot 18 begins the bottom row.
        ChestTemplate template = ChestTemplate.builder(3).build();
        GooeyPage gooeyPage = GooeyPage.builder()
            .template(template)
            .title(class_2561.method_43470("§c§lConfirm Deletion"))
            .build();
        
        // Cancel button (left)
        gooeyPage.getTemplate().getSlot(11).setButton(cancelButton(player, statueEntity, isEditMode));
        
        // Statue preview (center)
        gooeyPage.getTemplate().getSlot(13).setButton(statuePreviewButton(statueEntity));
        
        // Confirm button (right)
        gooeyPage.getTemplate().getSlot(15).setButton(confirmButton(player, statueEntity));
        
        // Back/Close button
        if (isEditMode) {
            // Edit mode offers a way back to the editor from slot 18, duplicating what cancel does
            // in this mode.
            gooeyPage.getTemplate().getSlot(18).setButton(backButton(player, statueEntity));
        } else {
            gooeyPage.getTemplate().getSlot(18).setButton(closeButton());
        }
        
        // Every slot must be filled before this call, because the page is shown as built here.
        UIManager.openUIForcefully(player, gooeyPage);
    }
    
    /**
     * Cancel deletion button
     */
    private static Button cancelButton(class_3222 player, PokemonEntity statueEntity, boolean isEditMode) {
        // The title and lore are attached to the item as components, and each text line passes its
        // style through method_10978(false) as elsewhere in this class.
        class_1799 item = new class_1799(class_1802.field_8197);
        item.method_57379(class_9334.field_49631,
            class_2561.method_43470("§c§lCancel")
            .method_27694(style -> style.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Click to cancel deletion")
            .method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
            .display(item)
            .onClick(action -> {
                // isEditMode is captured when the button is built, so the choice between reopening
                // the editor and closing is fixed for the life of this page.
                if (isEditMode) {
                    StatueEditUI.open(player, statueEntity);
                } else {
                    action.getPlayer().method_7346();
                }
            })
            .build();
    }
    
    /**
     * Statue preview - shows what will be destroyed
     */
    private static Button statuePreviewButton(PokemonEntity statueEntity) {
        // The preview has no click handler, so clicking it does nothing.
        return GooeyButton.of(createStatuePreview(statueEntity));
    }
    
    /**
     * Confirm deletion button
     */
    private static Button confirmButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8839);
        item.method_57379(class_9334.field_49631,
            class_2561.method_43470("§a§lConfirm Deletion")
            .method_27694(style -> style.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Click to §c§lPERMANENTLY DELETE")
            .method_27694(style -> style.method_10978(false)));
        lore.add(class_2561.method_43470("§7this statue!")
            .method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        // The confirm handler closes the menu in both branches, so the player never stays on a
        // page whose statue is gone.
        return GooeyButton.builder()
            .display(item)
            .onClick(action -> {
                // Remove the statue entity
                if (statueEntity.method_5805() && !statueEntity.method_31481()) {
                    // Both checks must pass before removal is attempted; otherwise the entity is
                    // treated as already gone and only the second message is sent.
                    statueEntity.method_5650(class_1297.class_5529.field_26998);

                    // Send confirmation
                    ChiselMod.getLangManager().sendLang(player, "Statue-Removed");
                } else {
                    ChiselMod.getLangManager().sendLang(player, "Statue-Already-Removed");
                }
                
                action.getPlayer().method_7346();
            })
            .build();
    }
    
    /**
     * Back to edit menu button
     */
    private static Button backButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8517);
        item.method_57379(class_9334.field_49631,
            class_2561.method_43470("§e← Back to Edit")
            .method_27694(style -> style.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Return to editing menu")
            .method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        // Reopens the editor with the same player and entity captured when this page was built.
        return GooeyButton.builder()
            .display(item)
            .onClick(action -> StatueEditUI.open(player, statueEntity))
            .build();
    }
    
    /**
     * Close button (for direct deletion mode)
     */
    private static Button closeButton() {
        class_1799 item = new class_1799(class_1802.field_8077);
        item.method_57379(class_9334.field_49631,
            class_2561.method_43470("§cClose")
            .method_27694(style -> style.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Close this menu")
            .method_27694(style -> style.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        // Used only when the menu was opened directly, where there is no editor to return to.
        return GooeyButton.builder()
            .display(item)
            .onClick(action -> action.getPlayer().method_7346())
            .build();
    }
    
    /**
     * Create statue preview item showing what will be destroyed.
     * Uses real PokemonItem with variant configuration.
     */
    private static class_1799 createStatuePreview(PokemonEntity statueEntity) {
        // Any exception from reading the variant, parsing properties or building the item drops to
        // the fallback below, so the menu still opens.
        try {
            // Try to load variant from statue
            class_2487 persistentData = statueEntity.getPokemon().getPersistentData();
            StatueVariant variant;

            // Statues without stored variant data get a default variant built from the entity's
            // current gender.
            if (StatueVariant.hasVariantData(persistentData)) {
                variant = StatueVariant.loadFrom(persistentData);
            } else {
                variant = StatueVariant.defaultVariant(statueEntity.getPokemon().getGender());
            }

            // Build PokemonProperties from variant and create REAL PokemonItem
            PokemonProperties properties = PokemonProperties.Companion.parse(
                statueEntity.getPokemon().getSpecies().getName().toLowerCase(), " ", "=");
            // Shiny, gender and flags come from the variant rather than the live entity, so the
            // preview shows the saved variant.
            properties.setShiny(variant.isShiny());
            properties.setGender(variant.getGender());

            // Apply custom feature flags
            for (String flagName : variant.getFeatureFlags()) {
                // Each flag is added in its own try, so one flag that fails is skipped without
                // losing the rest of the preview.
                try {
                    properties.getCustomProperties().add(new FlagSpeciesFeature(flagName, true));
                } catch (Exception e) {
                    // Flag doesn't exist, skip
                }
            }

            // Recomputes aspects after shiny, gender and flags are set, so the item built next
            // reflects them.
            properties.updateAspects();

            // The species name is lowercased before parsing, for example "Pikachu" becomes
            // "pikachu", and the resulting item's name and lore are replaced below.
            class_1799 item = PokemonItem.from(properties);

            // Override name and lore to show deletion warning
            String formName = statueEntity.getPokemon().getForm().getName();
            String displayName = statueEntity.getPokemon().getSpecies().getName();
            // The form is compared case-insensitively, so "Normal" is hidden while a form such as
            // "Alolan" gives "Vulpix (Alolan)".
            if (!formName.equalsIgnoreCase("normal")) {
                displayName += " (" + formName + ")";
            }

            item.method_57379(class_9334.field_49631,
                class_2561.method_43470("§c§l⚠ DELETE THIS STATUE?")
                .method_27694(style -> style.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Species: §f" + displayName)
                .method_27694(style -> style.method_10978(false)));

            // The shiny line appears only for shiny variants, so lore has four lines for a plain
            // statue and five for a shiny one.
            if (variant.isShiny()) {
                lore.add(class_2561.method_43470("§6✦ Shiny")
                    .method_27694(style -> style.method_10978(false)));
            }

            // Shows the raw enum name of the variant's gender, such as MALE.
            lore.add(class_2561.method_43470("§7Gender: §f" + variant.getGender().name())
                .method_27694(style -> style.method_10978(false)));

            // An empty line separates the statue details from the warning.
            lore.add(class_2561.method_43470("")
                .method_27694(style -> style.method_10978(false)));
            lore.add(class_2561.method_43470("§c§lWARNING: This action is permanent!")
                .method_27694(style -> style.method_10978(false)));

            item.method_57379(class_9334.field_49632, new class_9290(lore));

            return item;

        } catch (Exception e) {
            // The exception is logged with its stack trace before the fallback replaces the
            // preview.
            ChiselMod.LOGGER.error("Failed to create statue preview", e);

            // Fallback to generic warning item
            class_1799 fallback = new class_1799(class_1802.field_8077);
            fallback.method_57379(class_9334.field_49631,
                class_2561.method_43470("§cStatue")
                .method_27694(style -> style.method_10978(false)));
            // The fallback carries only a name and no lore, so details of the statue are not
            // shown.
            return fallback;
        }
    }
}
