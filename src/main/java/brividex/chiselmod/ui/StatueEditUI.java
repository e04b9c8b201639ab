/*
 * Builds and opens a three-row chest menu for editing one statue entity, using GooeyLibs pages and
 * buttons. open places seven buttons in fixed slots, and a separate helper builds each one. The
 * helpers read the entity's Pokemon (species, form and persistent data) when the page is built,
 * and use that to fill each item's lore. Clicks hand off to other screens (selection, animation,
 * size, destroy confirmation), send a chat message of clickable commands for the name tag, or
 * close the menu. Because the lore is computed when the page is built, it shows the state at the
 * moment of opening, and a changed value appears only after open runs again.
 */
package brividex.chiselmod.ui;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.Button;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.statue.StatueVariant;

import java.util.ArrayList;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3902;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Holds only static builders and keeps no state between calls, so each open builds a fresh page
 * with fresh buttons.
 */
public class StatueEditUI {

    /**
     * Opens the statue edit UI for the given Pokemon entity
     * @param player The player opening the UI
     * @param statueEntity The statue entity to edit
     */
    public static void open(class_3222 player, PokemonEntity statueEntity) {
        // Create a 9x3 chest UI (27 slots)
        ChestTemplate template = ChestTemplate.builder(3)
                .build();

        // Build the page
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bEdit Statue"))
                .build();

        // Top row buttons
        gooeyPage.getTemplate().getSlot(3).setButton(speciesButton(player, statueEntity));
        // Slots are numbered row by row from 0 to 26, nine per row. Slots 3 and 5 sit one column
        // either side of the top row's middle column 4, and 13 = 9 × 1 + 4 is the exact center of
        // the grid.
        gooeyPage.getTemplate().getSlot(5).setButton(textureButton(player, statueEntity));

        // Middle row - Animation button (always show, gray if unavailable)
        gooeyPage.getTemplate().getSlot(13).setButton(animationButton(player, statueEntity));

        // Close button at the start of the bottom row
        gooeyPage.getTemplate().getSlot(18).setButton(closeButton());

        // Bottom row - Size button, Tag button, Destroy at end
        gooeyPage.getTemplate().getSlot(21).setButton(sizeButton(player, statueEntity));
        gooeyPage.getTemplate().getSlot(23).setButton(tagButton(player, statueEntity));
        // 26 = 9 × 2 + 8 is the last slot, which puts Destroy in the corner opposite Close at 18 =
        // 9 × 2 + 0. Tag at 23 and Size at 21 mirror the top-row spacing.
        gooeyPage.getTemplate().getSlot(26).setButton(destroyButton(player, statueEntity));

        // Open the UI
        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Shows the current species in the lore. On click it passes both player and entity to
     * StatueSelectionUI's edit entry point, which performs the actual species change.
     */
    private static Button speciesButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8694);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§b§lSpecies")
                .method_27694(s -> s.method_10978(false)));

        // Blank lines in the lore split the description, the current value and the click hint into
        // groups, and every button below repeats this pattern.
        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Change the Pokemon species").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7of this statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));

        // Show current species
        String currentSpecies = statueEntity.getPokemon().getSpecies().getName();
        lore.add(class_2561.method_43470("§eCurrent: §f" + currentSpecies).method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§eClick to change species").method_27694(s -> s.method_10978(false)));

        // The lore is attached only after every line is already in the list.
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> StatueSelectionUI.openForEditingFromEditUI(player, statueEntity))
                .build();
    }

    private static Button textureButton(class_3222 player, PokemonEntity statueEntity) {
        // Fallback item, replaced by the Automaton Armor Trim Smithing Template from Cobblemon if present
        class_1799 item = new class_1799(class_1802.field_41946);
        // Looks the item up by its namespaced ID in the registry. Any exception thrown while
        // parsing the ID or looking it up leaves the fallback in place, so the button still gets a
        // display item.
        try {
            // Try to get the namespaced Item from Cobblemon
            String cobblemonItem = "cobblemon:automaton_armor_trim_smithing_template";
            class_1792 trimmingItem = class_7923.field_41178.method_10223(
                class_2960.method_60654(cobblemonItem)
            );

            // Only a result that is non-null and also differs from class_1802.field_8162 replaces
            // the fallback; any other result keeps it.
            if (trimmingItem != null && trimmingItem != class_1802.field_8162) {
                item = new class_1799(trimmingItem);
            }
        } catch (Exception e) {
            // If any error occurs, keep the fallback item
        }

        // Pink/magenta name to represent texture/appearance
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§d§lTexture")
                .method_27694(s -> s.method_10978(false)));

        // Set a flag component on the display item
        item.method_57379(class_9334.field_49638, class_3902.field_17274);

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Change the form and variant").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7of this statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));

        // Show current form if not "Normal"
        String currentForm = statueEntity.getPokemon().getForm().getName();
        // The comparison ignores case, so a form named normal, Normal or NORMAL adds no line. Any
        // other form name adds a Current Form line between the two blank lines.
        if (!currentForm.equalsIgnoreCase("normal")) {
            lore.add(class_2561.method_43470("§eCurrent Form: §f" + currentForm).method_27694(s -> s.method_10978(false)));
        }

        // When the form is normal, this blank line follows the one above it directly. The lore
        // then has five lines, against six when a form line is shown.
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§eClick to change texture").method_27694(s -> s.method_10978(false)));

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> StatueSelectionUI.openTextureEditFromEditUI(player, statueEntity))
                .build();
    }

    private static Button animationButton(class_3222 player, PokemonEntity statueEntity) {
        // The string under the statue key is the name StatueRegistry is queried with, and
        // everything this method decides depends on that lookup.
        var persistentData = statueEntity.getPokemon().getPersistentData();
        String statueName = persistentData.method_10558("statue");

        // Check if this Pokemon has selectable animations
        boolean hasAnimations = StatueRegistry.hasSelectableAnimations(statueName);

        // Get current animation if one is selected
        String currentAnimation = null;
        // Variant data is loaded only when present. Even then getSelectedAnimation may return
        // null, which the lore check below treats the same as having no variant.
        if (StatueVariant.hasVariantData(persistentData)) {
            StatueVariant variant = StatueVariant.loadFrom(persistentData);
            currentAnimation = variant.getSelectedAnimation();
        }

        // Create item - a different item is shown when no animations are available
        class_1799 item = new class_1799(hasAnimations ? class_1802.field_8565 : class_1802.field_8280);

        // Both the item and the name's formatting code switch on hasAnimations. An unavailable
        // button therefore still fills slot 13 but is shown differently.
        item.method_57379(class_9334.field_49631, class_2561.method_43470(hasAnimations ? "§6§lAnimation" : "§7§lAnimation")
                .method_27694(s -> s.method_10978(false)));

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Change the looping animation").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7of this statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));

        // With animations, the lore gets either a Current line plus a blank line and then the
        // click hint, or only the click hint. Without animations, it gets the two red lines and no
        // click hint.
        if (hasAnimations) {
            // Show current animation if one is selected
            if (currentAnimation != null) {
                lore.add(class_2561.method_43470("§eCurrent: §f" + currentAnimation).method_27694(s -> s.method_10978(false)));
                lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
            }
            lore.add(class_2561.method_43470("§eClick to change animation").method_27694(s -> s.method_10978(false)));
        } else {
            // No animations available
            lore.add(class_2561.method_43470("§cThis Pokemon has no").method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§cadditional poses available").method_27694(s -> s.method_10978(false)));
        }

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    // hasAnimations is captured when the button is built, so the gray button
                    // ignores clicks. If the registry's answer changes while the menu is open, the
                    // button keeps its old behavior until the page is rebuilt.
                    if (hasAnimations) {
                        EditStatueAnimationUI.open(player, statueEntity);
                    }
                })
                .build();
    }

    /**
     * Uses the same fallback-then-registry pattern as textureButton, here with the poke ball ID
     * and a different fallback item.
     */
    private static Button sizeButton(class_3222 player, PokemonEntity statueEntity) {
        // Fallback item, replaced by the Poke Ball from Cobblemon if present
        class_1799 item = new class_1799(class_1802.field_8543);
        try {
            // Try to get the namespaced Item from Cobblemon
            String cobblemonItem = "cobblemon:poke_ball";
            class_1792 pokeBall = class_7923.field_41178.method_10223(
                class_2960.method_60654(cobblemonItem)
            );

            // The same two checks as in textureButton decide whether the registry result replaces
            // the fallback.
            if (pokeBall != null && pokeBall != class_1802.field_8162) {
                item = new class_1799(pokeBall);
            }
        } catch (Exception e) {
            // If any error occurs, keep the fallback item
        }

        item.method_57379(class_9334.field_49631, class_2561.method_43470("§a§lSize")
                .method_27694(s -> s.method_10978(false)));

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Modify the size").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7of this statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§eClick to adjust size").method_27694(s -> s.method_10978(false)));

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        // Size editing happens entirely in EditStatueSizeUI. This button only opens it for the
        // same player and entity.
        return GooeyButton.builder()
                .display(item)
                .onClick(() -> EditStatueSizeUI.open(player, statueEntity))
                .build();
    }

    /**
     * Lore shows the stored custom name when one exists. Clicking closes the menu and sends chat
     * links for returning, setting the name and, when a name exists, clearing it.
     */
    private static Button tagButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8448);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lTag")
                .method_27694(s -> s.method_10978(false)));

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Change the name tag").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7displayed above the statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));

        // Check if there's a custom name
        var persistentData = statueEntity.getPokemon().getPersistentData();
        // Checks only that the key exists, then shows the stored string as it is.
        if (persistentData.method_10545("statueVariantCustomName")) {
            String currentName = persistentData.method_10558("statueVariantCustomName");
            lore.add(class_2561.method_43470("§eCurrent: §f" + currentName).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        }

        lore.add(class_2561.method_43470("§eClick to edit name").method_27694(s -> s.method_10978(false)));

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> {
                    // Close the UI first
                    player.method_7346();

                    // Send clickable text message in chat
                    class_5250 message = class_2561.method_43470("§e§l[Name Tag Options]§r\n");

                    // Back to Edit button
                    message = message.method_10852(class_2561.method_43470("§a[Back to Edit]")
                            .method_10862(class_2583.field_24360.method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod reopenedit"))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to return to edit menu")))
                                    .method_10977(class_124.field_1060)));
                    // Two-space spacers separate the clickable segments. The header ends with a
                    // newline, so all the links sit on the line below it.
                    message = message.method_10852(class_2561.method_43470("  "));

                    // Set Name button - pre-fills the command for convenience
                    message = message.method_10852(class_2561.method_43470("§b[Set Name]")
                            .method_10862(class_2583.field_24360.method_10958(new class_2558(class_2558.class_2559.field_11745, "/chiselmod settag "))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to set custom name")))
                                    .method_10977(class_124.field_1075)));

                    // If there's an existing tag, show Clear button
                    if (persistentData.method_10545("statueVariantCustomName")) {
                        // The Clear segment and its spacer are added only if the key exists when
                        // clicked. This check reads persistentData again at click time instead of
                        // reusing the result from when the lore was built.
                        message = message.method_10852(class_2561.method_43470("  "));
                        message = message.method_10852(class_2561.method_43470("§c[Clear Name]")
                                .method_10862(class_2583.field_24360.method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod cleartag"))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to remove custom name")))
                                        .method_10977(class_124.field_1061)));
                    }

                    // The message goes only to this player. The edit menu stays closed until it is
                    // opened again, for example by the Back to Edit link's command.
                    player.method_43496(message);
                })
                .build();
    }

    /**
     * Clicking never deletes anything directly. It opens DestroyConfirmationUI's edit entry point,
     * which decides what happens next.
     */
    private static Button destroyButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8187);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§c§lDestroy")
                .method_27694(s -> s.method_10978(false)));

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Permanently delete").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7this statue").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        // Two blank lines in a row leave a wider gap before the click hint than the other buttons
        // have.
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§eClick to confirm deletion").method_27694(s -> s.method_10978(false)));

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> DestroyConfirmationUI.openFromEdit(player, statueEntity))
                .build();
    }

    /**
     * Takes no parameters, so the button does not depend on any particular player or statue.
     */
    private static Button closeButton() {
        class_1799 item = new class_1799(class_1802.field_8077);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§c§lClose")
                .method_27694(s -> s.method_10978(false)));

        var lore = new ArrayList<class_2561>();
        lore.add(class_2561.method_43470("§7Close this menu").method_27694(s -> s.method_10978(false)));

        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    // Gets the player from the click action, because this button captures no
                    // player of its own.
                    action.getPlayer().method_7346();
                })
                .build();
    }
}
