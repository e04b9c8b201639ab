/*
 * Drives a chest-menu flow in which a player picks a species, then a form, then a variant. It ends
 * by either spawning a new statue at a position or swapping an existing statue entity for a new
 * one. Each step is a static method that builds a six-row page and opens it. Buttons capture the
 * current arguments in lambdas, so state travels only through parameters and never through fields.
 * Two parallel chains exist: the plain chain carries world and position for placement, or an
 * existing statue for editing. The FromEditUI chain always edits and sends back buttons to
 * StatueEditUI; both chains share createVariantDisplayItem and replaceStatue.
 */
package brividex.chiselmod.ui;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.Button;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Species;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.mixin.PokemonEntityAccessor;
import brividex.chiselmod.statue.Statue;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.statue.StatueVariant;
import brividex.chiselmod.statue.StatueVariantHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * GooeyLib UI for selecting species, form, and variant when placing or replacing a statue.
 * Species-centric: Species → Form → Variant
 */
public class StatueSelectionUI {

    /**
     * Species orderings offered by the sort button. Each constant pairs a label shown in the
     * button lore with the item used as the button icon. Declaration order defines the cycle that
     * next and previous walk, so adding or reordering constants changes what a left or right click
     * selects.
     */
    public enum SortMode {
        DEX("Dex Number", class_1802.field_8586),
        ALPHABETIC("Alphabetic", class_1802.field_8539),
        FORM_NUMBER("Form Number", class_1802.field_8049);

        private final String displayName;
        /**
         * Item type used as the sort button's icon, so the current mode can be recognised without
         * reading the lore.
         */
        private final class_1792 iconItem;

        SortMode(String displayName, class_1792 iconItem) {
            this.displayName = displayName;
            this.iconItem = iconItem;
        }

        public String getDisplayName() {
            return displayName;
        }

        public class_1792 getIconItem() {
            return iconItem;
        }

        /**
         * Wraps forward through the constants: FORM_NUMBER (ordinal 2) gives (2 + 1) % 3 = 0,
         * which is DEX.
         */
        public SortMode next() {
            SortMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }

        /**
         * Adds values.length before taking the remainder so the index never goes negative. DEX
         * (ordinal 0) gives (0 - 1 + 3) % 3 = 2, which is FORM_NUMBER. A plain (ordinal() - 1) %
         * length would yield -1 and throw.
         */
        public SortMode previous() {
            SortMode[] values = values();
            return values[(ordinal() - 1 + values.length) % values.length];
        }
    }

    /**
     * Entry point for placing a new statue with the default view: dex order, ascending, no search
     * filter. The back buttons on the form and variant pages call this, so returning to species
     * from there resets any sort or search the player had chosen.
     */
    public static void openForPlacement(class_3222 player, class_3218 world, class_243 position) {
        openForPlacement(player, world, position, SortMode.DEX, true, null);
    }

    /**
     * Builds the species list first and opens a page only when it has entries, because
     * openSpeciesPage slices the list by page and has no empty state of its own. world and
     * position are carried down every step until placeStatue uses them.
     */
    public static void openForPlacement(class_3222 player, class_3218 world, class_243 position, SortMode sortMode, boolean ascending, String searchQuery) {
        List<Species> species = getFilteredAndSortedSpecies(sortMode, ascending, searchQuery);
        // A non-null query separates "nothing matched" from an empty registry. Either way the
        // player gets a chat message and no menu opens.
        if (species.isEmpty()) {
            if (searchQuery != null) {
                player.method_43496(class_2561.method_43470("§cNo Pokemon match your search: " + searchQuery));
            } else {
                player.method_43496(class_2561.method_43470("§cNo Pokemon discovered yet!"));
            }
            return;
        }
        openSpeciesPage(player, species, 0, world, position, null, sortMode, ascending, searchQuery);
    }

    /**
     * Default-view entry for editing an existing statue. The plain chain's back buttons return
     * here when an existing statue is set, so sort and search reset to dex ascending with no
     * filter.
     */
    public static void openForEditing(class_3222 player, PokemonEntity existingStatue) {
        openForEditing(player, existingStatue, SortMode.DEX, true, null);
    }

    /**
     * Same flow as placement, but world and position are passed as null. In edit mode the statue
     * entity supplies both, and later steps branch on existingStatue rather than on world.
     */
    public static void openForEditing(class_3222 player, PokemonEntity existingStatue, SortMode sortMode, boolean ascending, String searchQuery) {
        List<Species> species = getFilteredAndSortedSpecies(sortMode, ascending, searchQuery);
        if (species.isEmpty()) {
            if (searchQuery != null) {
                player.method_43496(class_2561.method_43470("§cNo Pokemon match your search: " + searchQuery));
            } else {
                player.method_43496(class_2561.method_43470("§cNo Pokemon discovered yet!"));
            }
            return;
        }
        openSpeciesPage(player, species, 0, null, null, existingStatue, sortMode, ascending, searchQuery);
    }

    /**
     * Default-view entry into the FromEditUI chain, whose back buttons lead to StatueEditUI
     * instead of the species list.
     */
    public static void openForEditingFromEditUI(class_3222 player, PokemonEntity existingStatue) {
        openForEditingFromEditUI(player, existingStatue, SortMode.DEX, true, null);
    }

    /**
     * Also called by the sort button of the FromEditUI species page. A sort change therefore
     * rebuilds the list here and can end with the empty-result message instead of a page.
     */
    public static void openForEditingFromEditUI(class_3222 player, PokemonEntity existingStatue, SortMode sortMode, boolean ascending, String searchQuery) {
        List<Species> species = getFilteredAndSortedSpecies(sortMode, ascending, searchQuery);
        if (species.isEmpty()) {
            if (searchQuery != null) {
                player.method_43496(class_2561.method_43470("§cNo Pokemon match your search: " + searchQuery));
            } else {
                player.method_43496(class_2561.method_43470("§cNo Pokemon discovered yet!"));
            }
            return;
        }
        openSpeciesPageFromEditUI(player, species, 0, existingStatue, sortMode, ascending, searchQuery);
    }

    /**
     * Skips the species list and jumps straight to the form choice for the statue's current
     * species. If only one statue is registered for that species, the form page is skipped as well
     * and the variant page opens directly.
     */
    public static void openTextureEditFromEditUI(class_3222 player, PokemonEntity existingStatue) {
        Species species = existingStatue.getPokemon().getSpecies();
        openFormPageFromEditUI(player, species, existingStatue);
    }

    /**
     * Returns a fresh list: filtered by searchQuery, ordered by sortMode, then reversed when
     * descending. A null or empty query applies no filter.
     */
    private static List<Species> getFilteredAndSortedSpecies(SortMode sortMode, boolean ascending, String searchQuery) {
        List<Species> allSpecies = StatueRegistry.getAllSpeciesSorted();

        // Matching is case-insensitive on the name and a plain substring test on the dex number.
        // The query 25 would therefore keep species numbered 25, 125 or 250, and a partial name
        // keeps every name containing it.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            String lowerQuery = searchQuery.toLowerCase();
            allSpecies = allSpecies.stream()
                    .filter(species -> {
                        String name = species.getName().toLowerCase();
                        String dexNum = String.valueOf(species.getNationalPokedexNumber());
                        return name.contains(lowerQuery) || dexNum.contains(lowerQuery);
                    })
                    .collect(Collectors.toList());
        }

        // Copied into a new ArrayList before sorting, so the registry's own list is not reordered
        // in place.
        List<Species> sortedSpecies = new ArrayList<>(allSpecies);

        switch (sortMode) {
            case DEX -> sortedSpecies.sort(Comparator.comparingInt(Species::getNationalPokedexNumber));
            // String.compareTo is case-sensitive and orders by character code, so names starting
            // with an uppercase letter sort before any name starting with a lowercase letter.
            case ALPHABETIC -> sortedSpecies.sort((a, b) -> a.getName().compareTo(b.getName()));
            // Orders by how many statues the registry holds for each species. List.sort is stable,
            // so species with equal counts keep the order the registry returned them in.
            case FORM_NUMBER -> sortedSpecies.sort(Comparator.comparingInt(s -> StatueRegistry.getStatuesForSpecies(s).size()));
        }

        // Reversal happens after the sort, so ties are reversed too. In descending FORM_NUMBER,
        // species with equal counts appear in the opposite of their registry order.
        if (!ascending) {
            Collections.reverse(sortedSpecies);
        }

        return sortedSpecies;
    }

    /**
     * Renders one page of up to 45 species. page must lie between 0 and totalPages - 1, because
     * subList throws for a start index beyond the list; the arrows below only ever move within
     * that range. The whole list is captured by the arrow lambdas, so paging reuses it without
     * querying the registry again.
     */
    private static void openSpeciesPage(class_3222 player, List<Species> allSpecies, int page,
                                         class_3218 world, class_243 position, PokemonEntity existingStatue,
                                         SortMode sortMode, boolean ascending, String searchQuery) {
        int maxPerPage = 45;
        // Ceiling division with a floor of one page. 100 species give ceil(100 / 45) = 3 pages,
        // and an empty list still reports 1, so the indicator never shows Page 1 / 0.
        int totalPages = Math.max(1, (int) Math.ceil((double) allSpecies.size() / maxPerPage));
        // Slice bounds for page p run from p * 45 to the smaller of (p + 1) * 45 and the size. For
        // 100 species, page 2 covers indices 90 to 99, which fill slots 0 to 9.
        List<Species> pageSpecies = allSpecies.subList(page * maxPerPage, Math.min((page + 1) * maxPerPage, allSpecies.size()));

        ChestTemplate template = ChestTemplate.builder(6).build();

        // The title switches on existingStatue, the same test that decides placement versus
        // replacement further down.
        String titleText = existingStatue != null ? "§bEdit Statue - Select Species" : "§bSelect Species";
        if (searchQuery != null) {
            titleText += " §7(Search: " + searchQuery + ")";
        }

        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470(titleText))
                .build();

        // Species fill the top five rows, slots 0 to 44, in list order; a species' slot index
        // equals its position within the page slice.
        for (int i = 0; i < pageSpecies.size(); i++) {
            Species species = pageSpecies.get(i);
            gooeyPage.getTemplate().getSlot(i).setButton(createSpeciesButton(player, species, world, position, existingStatue));
        }

        // The bottom row of the six-row chest holds the controls: close at 45, previous at 48, the
        // page indicator at 49, next at 50, sort at 52 and search at 53.
        int nav = 45;
        gooeyPage.getTemplate().getSlot(nav).setButton(closeButton());
        // Arrows are added only where a neighbouring page exists. Their slots stay empty on the
        // first or last page, so no lambda can request an out-of-range page.
        if (page > 0) {
            gooeyPage.getTemplate().getSlot(nav + 3).setButton(arrowButton("Previous Page", () -> openSpeciesPage(player, allSpecies, page - 1, world, position, existingStatue, sortMode, ascending, searchQuery)));
        }
        gooeyPage.getTemplate().getSlot(nav + 4).setButton(pageIndicator(page + 1, totalPages));
        if (page < totalPages - 1) {
            gooeyPage.getTemplate().getSlot(nav + 5).setButton(arrowButton("Next Page", () -> openSpeciesPage(player, allSpecies, page + 1, world, position, existingStatue, sortMode, ascending, searchQuery)));
        }

        // The sort button receives existingStatue as well as world and position, so its click can
        // reopen this page in the same mode.
        gooeyPage.getTemplate().getSlot(52).setButton(createSortModeButton(player, page, world, position, existingStatue, sortMode, ascending, searchQuery));
        gooeyPage.getTemplate().getSlot(53).setButton(createSearchButton(player, sortMode, ascending, searchQuery));

        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Builds the sort control. The icon comes from the current mode, and the lore spells out the
     * current mode, the order and the three click actions.
     */
    private static Button createSortModeButton(class_3222 player, int page, class_3218 world, class_243 position, PokemonEntity existingStatue, SortMode sortMode, boolean ascending, String searchQuery) {
        class_1799 item = new class_1799(sortMode.getIconItem());
        String orderText = ascending ? "Ascending" : "Descending";
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSort Mode").method_27694(s -> s.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Current: §f" + sortMode.getDisplayName()).method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Order: §f" + orderText).method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aLeft Click: §7Next mode").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aRight Click: §7Previous mode").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aShift Click: §7Toggle order").method_27694(s -> s.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    ButtonClick clickType = action.getClickType();

                    SortMode newSortMode = sortMode;
                    boolean newAscending = ascending;

                    // Shift with either mouse button flips only the order and keeps the mode. A
                    // plain right click steps backward. Any other click type, including a plain
                    // left click, steps forward.
                    if (clickType == ButtonClick.SHIFT_LEFT_CLICK || clickType == ButtonClick.SHIFT_RIGHT_CLICK) {
                        newAscending = !ascending;
                    } else if (clickType == ButtonClick.RIGHT_CLICK) {
                        newSortMode = sortMode.previous();
                    } else {
                        newSortMode = sortMode.next();
                    }

                    // The list is rebuilt with the same search, and the view always restarts at
                    // page 0. After resorting, the old page number may not exist or may show
                    // different species.
                    List<Species> newSpecies = getFilteredAndSortedSpecies(newSortMode, newAscending, searchQuery);
                    // Placement keeps world and position. Editing passes nulls for them, so the
                    // page title and later steps stay in edit mode.
                    if (existingStatue != null) {
                        openSpeciesPage(player, newSpecies, 0, null, null, existingStatue, newSortMode, newAscending, searchQuery);
                    } else {
                        openSpeciesPage(player, newSpecies, 0, world, position, null, newSortMode, newAscending, searchQuery);
                    }
                })
                .build();
    }

    /**
     * Builds the search control. Its title and lore depend on whether a query is active, and
     * clicking it moves the interaction from the menu into chat.
     */
    private static Button createSearchButton(class_3222 player, SortMode sortMode, boolean ascending, String searchQuery) {
        class_1799 item = new class_1799(class_1802.field_8204);

        if (searchQuery != null) {
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSearch: §f" + searchQuery).method_27694(s -> s.method_10978(false)));
        } else {
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSearch").method_27694(s -> s.method_10978(false)));
        }

        List<class_2561> lore = new ArrayList<>();
        if (searchQuery != null) {
            lore.add(class_2561.method_43470("§7Currently searching: §f" + searchQuery).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§aClick: §7New search or clear").method_27694(s -> s.method_10978(false)));
        } else {
            lore.add(class_2561.method_43470("§7Click to search for Pokemon").method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§7by name or Pokedex number").method_27694(s -> s.method_10978(false)));
        }
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> {
                    // The menu is closed first so the clickable entries in the chat message can be
                    // used. The query is then entered through a chat command, not in the menu.
                    player.method_7346();

                    class_5250 message = class_2561.method_43470("§e§l[Search Options]§r\n");

                    // Each entry is a text component whose style carries a click event naming a
                    // chiselmod subcommand, plus a hover tooltip. The entries are joined into one
                    // message with two-space separators.
                    class_5250 reopenButton = class_2561.method_43470("§a[Reopen UI]")
                            .method_10862(class_2583.field_24360
                                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod reopenui"))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to reopen the selection UI")))
                                    .method_10977(class_124.field_1060));
                    message = message.method_10852(reopenButton).method_10852(class_2561.method_43470("  "));

                    class_5250 searchButton = class_2561.method_43470("§b[New Search]")
                            .method_10862(class_2583.field_24360
                                    .method_10958(new class_2558(class_2558.class_2559.field_11745, "/chiselmod search "))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to start a new search")))
                                    .method_10977(class_124.field_1075));
                    message = message.method_10852(searchButton);

                    // The clear entry appears only while a query is active, and it uses the same
                    // reopenui command as the reopen entry. None of these commands carries the
                    // sort mode or order from this page.
                    if (searchQuery != null) {
                        message = message.method_10852(class_2561.method_43470("  "));
                        class_5250 clearButton = class_2561.method_43470("§c[Clear Search]")
                                .method_10862(class_2583.field_24360
                                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod reopenui"))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Click to clear your current search")))
                                        .method_10977(class_124.field_1061));
                        message = message.method_10852(clearButton);
                    }

                    player.method_43496(message);
                })
                .build();
    }

    /**
     * Builds one species tile. The preview is parsed from the lowercased species name alone, with
     * shiny off and gender forced to male, so every species tile shows the same neutral look
     * whatever forms are registered.
     */
    private static Button createSpeciesButton(class_3222 player, Species species, class_3218 world, class_243 position, PokemonEntity existingStatue) {
        try {
            String speciesName = species.getName().toLowerCase();
            PokemonProperties properties = PokemonProperties.Companion.parse(speciesName, " ", "=");
            properties.setShiny(false);
            properties.setGender(Gender.MALE);
            // Called after shiny and gender are changed and before the item is built; every
            // preview in this class keeps that order.
            properties.updateAspects();
            class_1799 item = PokemonItem.from(properties);

            int dexNum = species.getNationalPokedexNumber();
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§b§l#" + dexNum + " " + species.getName()).method_27694(style -> style.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Pokedex: §f#" + dexNum).method_27694(style -> style.method_10978(false)));
            // The form count comes from the same registry list that openFormPage uses. The hint
            // says "form" only when that page will actually be shown with several forms, and
            // "variants" otherwise.
            int formCount = StatueRegistry.getStatuesForSpecies(species).size();
            lore.add(class_2561.method_43470("§7Forms: §f" + formCount).method_27694(style -> style.method_10978(false)));
            lore.add(class_2561.method_43470("§eClick to select" + (formCount > 1 ? " form" : " variants")).method_27694(style -> style.method_10978(false)));
            item.method_57379(class_9334.field_49632, new class_9290(lore));

            return GooeyButton.builder()
                    .display(item)
                    .onClick(() -> openFormPage(player, species, world, position, existingStatue))
                    .build();
        } catch (Exception e) {
            // Any failure while building the preview is logged and replaced by a tile made from a
            // fixed item with no click handler. One bad species therefore does not stop the page
            // from opening.
            ChiselMod.LOGGER.error("Failed to create species button for: " + species.getName(), e);
            return GooeyButton.of(new class_1799(class_1802.field_8077));
        }
    }

    /**
     * Second step. No statues ends with a chat message. Exactly one statue skips this page and
     * opens its variants with hasMultipleForms false, which sends the variant page's back button
     * to the species list instead of here.
     */
    private static void openFormPage(class_3222 player, Species species, class_3218 world, class_243 position, PokemonEntity existingStatue) {
        List<Statue> statues = StatueRegistry.getStatuesForSpecies(species);
        if (statues.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cNo forms available!"));
            return;
        }
        if (statues.size() == 1) {
            openVariantPage(player, statues.get(0), world, position, existingStatue, false);
            return;
        }

        ChestTemplate template = ChestTemplate.builder(6).build();
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bSelect Form - " + species.getName()))
                .build();

        // Only the first 45 statues fit, and this page has no paging, so any statue beyond index
        // 44 is not listed.
        for (int i = 0; i < Math.min(statues.size(), 45); i++) {
            Statue statue = statues.get(i);
            gooeyPage.getTemplate().getSlot(i).setButton(createFormButton(player, statue, world, position, existingStatue));
        }

        int nav = 45;
        // Back to species goes through the default-view entry points, so sort order and search are
        // reset.
        if (existingStatue != null) {
            gooeyPage.getTemplate().getSlot(nav).setButton(backButton("Back to Species", () -> openForEditing(player, existingStatue)));
        } else {
            gooeyPage.getTemplate().getSlot(nav).setButton(backButton("Back to Species", () -> openForPlacement(player, world, position)));
        }
        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Form tiles preview the statue's own spec, unlike species tiles, which use the bare species
     * name.
     */
    private static Button createFormButton(class_3222 player, Statue statue, class_3218 world, class_243 position, PokemonEntity existingStatue) {
        try {
            PokemonProperties properties = PokemonProperties.Companion.parse(statue.getSpec(), " ", "=");
            properties.setShiny(false);
            properties.setGender(Gender.MALE);
            properties.updateAspects();
            class_1799 item = PokemonItem.from(properties);

            item.method_57379(class_9334.field_49631, class_2561.method_43470("§b§l" + statue.getName()).method_27694(s -> s.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Form: §f" + statue.getForm().getName()).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§eClick to select variants").method_27694(s -> s.method_10978(false)));
            item.method_57379(class_9334.field_49632, new class_9290(lore));

            // Passes hasMultipleForms as true because this tile exists only when the species has
            // two or more statues. That lets the variant page offer a way back to this form list.
            return GooeyButton.builder()
                    .display(item)
                    .onClick(() -> openVariantPage(player, statue, world, position, existingStatue, true))
                    .build();
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to create form button for: " + statue.getName(), e);
            return GooeyButton.of(new class_1799(class_1802.field_8077));
        }
    }

    /**
     * Works out the possible variants of one statue and opens the first page of them. The helper
     * needs a world; in edit mode the world parameter is null, so the statue entity's own world is
     * used instead.
     */
    private static void openVariantPage(class_3222 player, Statue statue, class_3218 world, class_243 position, PokemonEntity existingStatue, boolean hasMultipleForms) {
        class_3218 effectiveWorld = existingStatue != null ? (class_3218) existingStatue.method_37908() : world;
        StatueVariantHelper.VariantOptions options = StatueVariantHelper.getVariantOptions(statue.getSpec(), effectiveWorld, statue.getName());
        List<StatueVariant> variants = StatueVariantHelper.enumerateVariants(options);
        // Gender symbols are shown only when the options allow more than one gender; otherwise
        // every tile would carry the same symbol.
        boolean showGender = options.hasMultipleGenders();

        openVariantSelectionPage(player, statue, variants, 0, world, position, existingStatue, showGender, hasMultipleForms);
    }

    /**
     * Variant counterpart of openSpeciesPage. It uses the same 45-per-page slicing, page bounds
     * and bottom-row layout, except that slot 45 holds a back button and there are no sort or
     * search controls.
     */
    private static void openVariantSelectionPage(class_3222 player, Statue statue, List<StatueVariant> variants,
                                                 int page, class_3218 world, class_243 position, PokemonEntity existingStatue,
                                                 boolean showGender, boolean hasMultipleForms) {
        int maxPerPage = 45;
        int totalPages = Math.max(1, (int) Math.ceil((double) variants.size() / maxPerPage));
        List<StatueVariant> pageVariants = variants.subList(page * maxPerPage, Math.min((page + 1) * maxPerPage, variants.size()));

        ChestTemplate template = ChestTemplate.builder(6).build();
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bSelect Variant - " + statue.getName()))
                .build();

        for (int i = 0; i < pageVariants.size(); i++) {
            StatueVariant variant = pageVariants.get(i);
            class_1799 displayItem = createVariantDisplayItem(statue, variant, showGender);

            // Each tile's click is fixed here. With an existing statue it replaces that entity;
            // otherwise it spawns a new statue at the stored position. The variant is captured per
            // tile, so a click acts on exactly the variant that tile shows.
            if (existingStatue != null) {
                gooeyPage.getTemplate().getSlot(i).setButton(
                    GooeyButton.builder()
                        .display(displayItem)
                        .onClick(() -> replaceStatue(player, existingStatue, statue, variant))
                        .build()
                );
            } else {
                gooeyPage.getTemplate().getSlot(i).setButton(
                    GooeyButton.builder()
                        .display(displayItem)
                        .onClick(() -> placeStatue(player, world, position, statue, variant))
                        .build()
                );
            }
        }

        int nav = 45;
        // The back target is the form list when the species has several statues. Otherwise it is
        // the species list for the current mode, and both species targets open with the default
        // sort and no search.
        if (hasMultipleForms) {
            gooeyPage.getTemplate().getSlot(nav).setButton(backButton("Back to Forms", () -> openFormPage(player, statue.getSpecies(), world, position, existingStatue)));
        } else if (existingStatue != null) {
            gooeyPage.getTemplate().getSlot(nav).setButton(backButton("Back to Species", () -> openForEditing(player, existingStatue)));
        } else {
            gooeyPage.getTemplate().getSlot(nav).setButton(backButton("Back to Species", () -> openForPlacement(player, world, position)));
        }
        if (page > 0) {
            gooeyPage.getTemplate().getSlot(nav + 3).setButton(arrowButton("Previous Page", () -> openVariantSelectionPage(player, statue, variants, page - 1, world, position, existingStatue, showGender, hasMultipleForms)));
        }
        gooeyPage.getTemplate().getSlot(nav + 4).setButton(pageIndicator(page + 1, totalPages));
        if (page < totalPages - 1) {
            gooeyPage.getTemplate().getSlot(nav + 5).setButton(arrowButton("Next Page", () -> openVariantSelectionPage(player, statue, variants, page + 1, world, position, existingStatue, showGender, hasMultipleForms)));
        }

        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Builds the preview item for one variant and is shared by both chains. The spec gets one
     * aspect token per shared aspect, shiny and gender come from the variant, and each feature
     * flag is added as a true flag.
     */
    private static class_1799 createVariantDisplayItem(Statue statue, StatueVariant variant, boolean showGender) {
        try {
            // Build spec with custom aspects if available, otherwise use base
            String finalSpec = statue.getSpec();
            // Aspects are appended as space-separated key=value tokens, matching the separators
            // given to parse. A base spec S with aspects a and b becomes "S aspect=a aspect=b".
            if (!variant.getSharedAspects().isEmpty()) {
                for (String aspectName : variant.getSharedAspects()) {
                    finalSpec += " aspect=" + aspectName;
                }
                ChiselMod.LOGGER.debug("Built preview spec with custom aspects: " + finalSpec);
            }

            // Parsed with a space between tokens and = between key and value, the same separators
            // used for every spec in this class.
            PokemonProperties properties = PokemonProperties.Companion.parse(finalSpec, " ", "=");
            properties.setShiny(variant.isShiny());
            properties.setGender(variant.getGender());

            // Apply feature flags
            for (String flagName : variant.getFeatureFlags()) {
                // Each flag is added in its own try block, so a flag that fails is logged at debug
                // level and skipped while the rest still apply.
                try {
                    properties.getCustomProperties().add(new FlagSpeciesFeature(flagName, true));
                } catch (Exception e) {
                    ChiselMod.LOGGER.debug("Could not add feature flag: " + flagName);
                }
            }

            properties.updateAspects();
            class_1799 item = PokemonItem.from(properties);

            // Shiny variants get a gold star prefix and others a plain bold prefix. The gender
            // symbol, when shown, and then the form name follow; a shiny female variant with
            // showGender set reads star, female symbol, form name.
            StringBuilder nameBuilder = new StringBuilder();
            if (variant.isShiny()) {
                nameBuilder.append("§6§l✦ ");
            } else {
                nameBuilder.append("§b§l");
            }

            if (showGender) {
                switch (variant.getGender()) {
                    case MALE -> nameBuilder.append("♂ ");
                    case FEMALE -> nameBuilder.append("♀ ");
                    case GENDERLESS -> nameBuilder.append("⚲ ");
                }
            }

            nameBuilder.append(statue.getForm().getName());
            item.method_57379(class_9334.field_49631,
                    class_2561.method_43470(nameBuilder.toString()).method_27694(s -> s.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            if (variant.isShiny()) lore.add(class_2561.method_43470("§6✦ Shiny").method_27694(s -> s.method_10978(false)));
            if (showGender) {
                // Maps MALE and FEMALE to their symbols and any other value to the genderless
                // symbol, then appends the enum name, for example FEMALE.
                String genderSymbol = variant.getGender() == Gender.MALE ? "♂" : (variant.getGender() == Gender.FEMALE ? "♀" : "⚲");
                lore.add(class_2561.method_43470("§7Gender: §f" + genderSymbol + " " + variant.getGender().name()).method_27694(s -> s.method_10978(false)));
            }
            if (!variant.getFeatureFlags().isEmpty()) lore.add(class_2561.method_43470("§7Features: §f" + String.join(", ", variant.getFeatureFlags())).method_27694(s -> s.method_10978(false)));
            if (!variant.getSharedAspects().isEmpty()) lore.add(class_2561.method_43470("§7Aspects: §f" + String.join(", ", variant.getSharedAspects())).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§eClick to place statue").method_27694(s -> s.method_10978(false)));
            item.method_57379(class_9334.field_49632, new class_9290(lore));

            return item;
        } catch (Exception e) {
            // On failure the preview falls back to a fixed item with no name or lore. The caller
            // still attaches a click to it, so the variant can be chosen even without a proper
            // preview.
            ChiselMod.LOGGER.error("Failed to create variant display for: " + statue.getName(), e);
            return new class_1799(class_1802.field_8077);
        }
    }

    /**
     * Closes the menu before placing, so the result message arrives with no menu open. Success
     * depends solely on the boolean returned by Statue.place.
     */
    private static void placeStatue(class_3222 player, class_3218 world, class_243 position, Statue statue, StatueVariant variant) {
        player.method_7346();
        if (statue.place(player, world, position, variant)) {
            player.method_43496(class_2561.method_43470("§aStatue placed!"));
        } else {
            player.method_43496(class_2561.method_43470("§cFailed to place statue!"));
        }
    }

    /**
     * Builds, positions, tags and spawns a statue entity at the given scale, without closing any
     * UI or messaging the player. variant may be null. Returns false when the entity cannot be
     * created or any step throws; the exception is logged.
     */
    private static boolean placeStatueWithScale(class_3222 player, class_3218 world, class_243 position, Statue statue, StatueVariant variant, float customScale) {
        // Every step up to the spawn call sits in this one try, so an exception at any point is
        // logged and turned into a false return.
        try {
            // Build base spec
            String finalSpec = statue.getSpec();

            // Add aspects if variant is specified
            if (variant != null && !variant.getSharedAspects().isEmpty()) {
                // Uses the same aspect-token format as createVariantDisplayItem, so the spawned
                // statue is built from the same spec as its preview tile.
                for (String aspectName : variant.getSharedAspects()) {
                    finalSpec += " aspect=" + aspectName;
                }
            }

            // Parse properties from spec
            PokemonProperties properties = PokemonProperties.Companion.parse(finalSpec, " ", "=");
            // With a null variant, only the parsed spec decides shiny, gender and aspects, and
            // updateAspects is not called.
            if (variant != null) {
                properties.setShiny(variant.isShiny());
                properties.setGender(variant.getGender());

                // Apply feature flags
                for (String flagName : variant.getFeatureFlags()) {
                    try {
                        properties.getCustomProperties().add(new FlagSpeciesFeature(flagName, true));
                    } catch (Exception e) {
                        // Invalid feature flag, skip it
                    }
                }

                properties.updateAspects();
            }

            // A null entity is reported as failure without logging anything.
            PokemonEntity entity = properties.createEntity(world);
            if (entity == null) return false;

            // Calculate statue yaw based on player facing (opposite direction = 180 degrees rotation)
            float playerYaw = player.method_36454();
            // Worked values: player yaw 90 gives 270, and yaw -170 gives 10. Java's remainder
            // keeps the sign, so a yaw of -300 gives -120 rather than a value between 0 and 360.
            float statueYaw = (playerYaw + 180.0f) % 360.0f;

            // The same yaw goes into the position call, the three rotation setters and the two yaw
            // fields, so every yaw value the entity stores holds one angle. Pitch stays at zero.
            entity.method_5808(position.field_1352, position.field_1351, position.field_1350, statueYaw, 0.0f);
            entity.method_36456(statueYaw);
            entity.method_5847(statueYaw);
            entity.method_5636(statueYaw);
            entity.field_5982 = statueYaw;
            entity.field_6259 = statueYaw;

            // Scale is set on the Pokemon here. It is also written to persistent data below, but
            // only when it differs from 1.0.
            entity.getPokemon().setScaleModifier(customScale);

            class_2487 persistentData = entity.getPokemon().getPersistentData();
            // The statue key stores the statue definition's name, and statueowner stores an
            // identifier of the placing player.
            persistentData.method_10582("statue", statue.getName());
            persistentData.method_25927("statueowner", player.method_5667());

            // Store statue yaw for rotation (statue remembers its exact placement angle)
            persistentData.method_10548("statueYaw", statueYaw);

            // A default-sized statue has no scale key, so every reader must treat a missing key as
            // 1.0, as replaceStatue does.
            if (customScale != 1.0f) {
                persistentData.method_10548("scale", customScale);
            }

            // Variant data is written in both branches: the chosen variant, or a default built
            // from the spawned Pokemon's gender. Every statue spawned here therefore carries
            // variant data.
            if (variant != null) {
                variant.saveTo(persistentData);
            } else {
                StatueVariant.defaultVariant(entity.getPokemon().getGender()).saveTo(persistentData);
            }

            // Ensure Pokemon is fire resistant for statues
            if (StatueRegistry.isFireResistant()) {
                entity.method_6092(new class_1293(class_1294.field_5918, -1, 0, false, false));
            }

            // Tracked data is written through the keys that PokemonEntityAccessor exposes; here
            // the label level is set to 0.
            entity.method_5841().method_12778(PokemonEntityAccessor.getLabelLevel(), 0);

            // A custom name is written to the display name, the nickname data and both visibility
            // flags. Without one, every name path is switched off, including hideNameRendering, so
            // a statue shows no label by default.
            if (variant != null && variant.hasCustomName()) {
                class_2561 nameComponent = class_2561.method_43470(variant.getCustomName());
                entity.method_5665(nameComponent);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNickname(), nameComponent);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), true);
                // Enable vanilla nametag rendering for custom names
                entity.method_5880(true);
                entity.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), true);
            } else {
                // Disable ALL name rendering for variants without custom names
                entity.method_5880(false);
                entity.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                entity.hideNameRendering();
            }

            // Spawn entity directly during UI
            world.method_8649(entity);
            // True is returned only after the spawn call has completed without throwing.
            return true;
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to place statue", e);
            return false;
        }
    }

    /**
     * Swaps an existing statue for a new definition and variant while keeping its position, its
     * world, its scale and, when its stored variant data holds one, its custom name. The menu is
     * closed first, as in placeStatue.
     */
    private static void replaceStatue(class_3222 player, PokemonEntity existingStatue, Statue newStatue, StatueVariant variant) {
        player.method_7346();

        class_243 oldPos = existingStatue.method_19538();
        class_3218 world = (class_3218) existingStatue.method_37908();

        String oldCustomName = null;
        float oldScale = 1.0f;
        class_2487 oldData = existingStatue.getPokemon().getPersistentData();

        // The custom name is taken only from stored variant data, so a statue without that data
        // keeps no name across the swap.
        if (StatueVariant.hasVariantData(oldData)) {
            StatueVariant oldVariant = StatueVariant.loadFrom(oldData);
            if (oldVariant.hasCustomName()) {
                oldCustomName = oldVariant.getCustomName();
            }
        }

        // Reads the scale key written by placeStatueWithScale. Without it the default of 1.0 is
        // passed on, so the replacement gets no scale key either.
        if (oldData.method_10545("scale")) {
            oldScale = oldData.method_10583("scale");
        }

        // The old name takes precedence over any name on the chosen variant.
        if (oldCustomName != null) {
            variant = variant.withCustomName(oldCustomName);
        }

        // The old statue is discarded only once the replacement has spawned. If
        // placeStatueWithScale returns false, the old statue stays in the world.
        if (placeStatueWithScale(player, world, oldPos, newStatue, variant, oldScale)) {
            existingStatue.method_31472();
            player.method_43496(class_2561.method_43470("§aStatue replaced!"));
        } else {
            player.method_43496(class_2561.method_43470("§cFailed to replace statue!"));
        }
    }


    /**
     * Closes the menu of whichever player clicked, taken from the click action rather than from a
     * captured player.
     */
    private static Button closeButton() {
        class_1799 item = new class_1799(class_1802.field_8077);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§c§lClose").method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder().display(item).onClick(action -> action.getPlayer().method_7346()).build();
    }

    /**
     * Shared builder for back buttons. The Runnable decides the destination: a default-view entry
     * point or an earlier page.
     */
    private static Button backButton(String label, Runnable action) {
        class_1799 item = new class_1799(class_1802.field_8517);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§l← " + label).method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder().display(item).onClick(action).build();
    }

    /**
     * Arrow buttons run the given page-change lambda; callers create them only when the target
     * page exists.
     */
    private static Button arrowButton(String label, Runnable action) {
        class_1799 item = new class_1799(class_1802.field_8107);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e" + label).method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder().display(item).onClick(action).build();
    }

    /**
     * Display-only, built without a click handler. The number it shows is 1-based, while page
     * indices are 0-based everywhere else.
     */
    private static Button pageIndicator(int currentPage, int totalPages) {
        class_1799 item = new class_1799(class_1802.field_8407);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§fPage " + currentPage + " / " + totalPages).method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder().display(item).build();
    }

    /**
     * FromEditUI version of openSpeciesPage, with the same slicing and bottom-row layout. Slot 45
     * returns to the statue edit menu instead of closing, and the species tiles continue down the
     * FromEditUI chain. Every path from here needs a non-null existingStatue, since later steps
     * read its world and position.
     */
    private static void openSpeciesPageFromEditUI(class_3222 player, List<Species> allSpecies, int page,
                                                    PokemonEntity existingStatue, SortMode sortMode,
                                                    boolean ascending, String searchQuery) {
        int maxPerPage = 45;
        int totalPages = Math.max(1, (int) Math.ceil((double) allSpecies.size() / maxPerPage));
        List<Species> pageSpecies = allSpecies.subList(page * maxPerPage, Math.min((page + 1) * maxPerPage, allSpecies.size()));

        ChestTemplate template = ChestTemplate.builder(6).build();

        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bEdit Statue - Select Species"))
                .build();

        for (int i = 0; i < pageSpecies.size(); i++) {
            Species species = pageSpecies.get(i);
            gooeyPage.getTemplate().getSlot(i).setButton(createSpeciesButtonFromEditUI(player, species, existingStatue));
        }

        // Navigation at row 6 (chest template slots 45-53)
        int nav = 45;
        gooeyPage.getTemplate().getSlot(nav).setButton(backToEditButton(player, existingStatue));
        if (page > 0) {
            gooeyPage.getTemplate().getSlot(nav + 3).setButton(arrowButton("Previous Page", () -> openSpeciesPageFromEditUI(player, allSpecies, page - 1, existingStatue, sortMode, ascending, searchQuery)));
        }
        gooeyPage.getTemplate().getSlot(nav + 4).setButton(pageIndicator(page + 1, totalPages));
        if (page < totalPages - 1) {
            gooeyPage.getTemplate().getSlot(nav + 5).setButton(arrowButton("Next Page", () -> openSpeciesPageFromEditUI(player, allSpecies, page + 1, existingStatue, sortMode, ascending, searchQuery)));
        }

        // Sort mode button and search button at position 52 and 53
        gooeyPage.getTemplate().getSlot(52).setButton(createSortModeButtonFromEditUI(player, page, existingStatue, sortMode, ascending, searchQuery));
        gooeyPage.getTemplate().getSlot(53).setButton(createSearchButtonFromEditUI(player, sortMode, ascending, searchQuery));

        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Same click rules as createSortModeButton, but the click goes through
     * openForEditingFromEditUI, which rebuilds the sorted list and restarts at page 0.
     */
    private static Button createSortModeButtonFromEditUI(class_3222 player, int page, PokemonEntity existingStatue, SortMode sortMode, boolean ascending, String searchQuery) {
        class_1799 item = new class_1799(sortMode.getIconItem());
        String orderText = ascending ? "Ascending" : "Descending";
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSort Mode").method_27694(s -> s.method_10978(false)));

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Current: §f" + sortMode.getDisplayName()).method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Order: §f" + orderText).method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aLeft Click: §7Next mode").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aRight Click: §7Previous mode").method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§aShift Click: §7Toggle order").method_27694(s -> s.method_10978(false)));
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    ButtonClick clickType = action.getClickType();

                    SortMode newSortMode = sortMode;
                    boolean newAscending = ascending;

                    if (clickType == ButtonClick.SHIFT_LEFT_CLICK || clickType == ButtonClick.SHIFT_RIGHT_CLICK) {
                        newAscending = !ascending;
                    } else if (clickType == ButtonClick.RIGHT_CLICK) {
                        newSortMode = sortMode.previous();
                    } else {
                        newSortMode = sortMode.next();
                    }

                    openForEditingFromEditUI(player, existingStatue, newSortMode, newAscending, searchQuery);
                })
                .build();
    }

    /**
     * Chat-based search for the FromEditUI chain. The return entry uses the reopenedit subcommand,
     * while the clear entry uses reopenui, as the placement version does.
     */
    private static Button createSearchButtonFromEditUI(class_3222 player, SortMode sortMode, boolean ascending, String searchQuery) {
        class_1799 item = new class_1799(class_1802.field_8204);

        if (searchQuery != null) {
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSearch: §f" + searchQuery).method_27694(s -> s.method_10978(false)));
        } else {
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§lSearch").method_27694(s -> s.method_10978(false)));
        }

        List<class_2561> lore = new ArrayList<>();
        if (searchQuery != null) {
            lore.add(class_2561.method_43470("§7Currently searching: §f" + searchQuery).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("").method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§aClick: §7New search or clear").method_27694(s -> s.method_10978(false)));
        } else {
            lore.add(class_2561.method_43470("§7Click to search for Pokemon").method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§7by name or Pokedex number").method_27694(s -> s.method_10978(false)));
        }
        item.method_57379(class_9334.field_49632, new class_9290(lore));

        return GooeyButton.builder()
                .display(item)
                .onClick(() -> {
                    // Closes the container so the chat options can be clicked. Search and reopenui
                    // open this edit flow again for the statue looked at.
                    player.method_7346();

                    // Send clickable search options to chat
                    class_5250 message = class_2561.method_43470("§e§l[Pokemon Search]§r\n");

                    class_5250 reopenButton = class_2561.method_43470("§a[Back to Selection]")
                            .method_10862(class_2583.field_24360
                                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod reopenedit"))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Return to species selection")))
                                    .method_10977(class_124.field_1060));
                    message = message.method_10852(reopenButton).method_10852(class_2561.method_43470("  "));

                    class_5250 searchButton = class_2561.method_43470("§b[New Search]")
                            .method_10862(class_2583.field_24360
                                    .method_10958(new class_2558(class_2558.class_2559.field_11745, "/chiselmod search "))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Search by name or number")))
                                    .method_10977(class_124.field_1075));
                    message = message.method_10852(searchButton);

                    if (searchQuery != null) {
                        message = message.method_10852(class_2561.method_43470("  "));
                        class_5250 clearButton = class_2561.method_43470("§c[Clear Search]")
                                .method_10862(class_2583.field_24360
                                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/chiselmod reopenui"))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§7Show all Pokemon")))
                                        .method_10977(class_124.field_1061));
                        message = message.method_10852(clearButton);
                    }

                    player.method_43496(message);
                })
                .build();
    }

    /**
     * Same tile as createSpeciesButton, except that its click continues to openFormPageFromEditUI,
     * which keeps the back buttons pointing at the edit menu.
     */
    private static Button createSpeciesButtonFromEditUI(class_3222 player, Species species, PokemonEntity existingStatue) {
        try {
            String speciesName = species.getName().toLowerCase();
            PokemonProperties properties = PokemonProperties.Companion.parse(speciesName, " ", "=");
            properties.setShiny(false);
            properties.setGender(Gender.MALE);
            properties.updateAspects();
            class_1799 item = PokemonItem.from(properties);

            int dexNum = species.getNationalPokedexNumber();
            item.method_57379(class_9334.field_49631, class_2561.method_43470("§b§l#" + dexNum + " " + species.getName()).method_27694(style -> style.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Pokedex: §f#" + dexNum).method_27694(style -> style.method_10978(false)));
            int formCount = StatueRegistry.getStatuesForSpecies(species).size();
            lore.add(class_2561.method_43470("§7Forms: §f" + formCount).method_27694(style -> style.method_10978(false)));
            lore.add(class_2561.method_43470("§eClick to select" + (formCount > 1 ? " form" : " variants")).method_27694(style -> style.method_10978(false)));
            item.method_57379(class_9334.field_49632, new class_9290(lore));

            return GooeyButton.builder()
                    .display(item)
                    .onClick(() -> openFormPageFromEditUI(player, species, existingStatue))
                    .build();
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to create species button for: " + species.getName(), e);
            return GooeyButton.of(new class_1799(class_1802.field_8077));
        }
    }

    /**
     * Form step of the FromEditUI chain, also reached directly from openTextureEditFromEditUI. As
     * in openFormPage, no statues gives a message, one statue skips to its variants, and only the
     * first 45 forms are listed.
     */
    private static void openFormPageFromEditUI(class_3222 player, Species species, PokemonEntity existingStatue) {
        List<Statue> statues = StatueRegistry.getStatuesForSpecies(species);
        if (statues.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cNo forms available!"));
            return;
        }
        if (statues.size() == 1) {
            openVariantPageFromEditUI(player, statues.get(0), false, existingStatue);
            return;
        }

        ChestTemplate template = ChestTemplate.builder(6).build();
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bSelect Form - " + species.getName()))
                .build();

        for (int i = 0; i < Math.min(statues.size(), 45); i++) {
            Statue statue = statues.get(i);
            gooeyPage.getTemplate().getSlot(i).setButton(createFormButtonFromEditUI(player, statue, existingStatue));
        }

        // Back button at row 6
        int nav = 45;
        // Back from this form list always returns to the edit menu, even when the page was reached
        // from the species list.
        gooeyPage.getTemplate().getSlot(nav).setButton(backToEditButton(player, existingStatue));

        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Form tile that passes hasMultipleForms as true, since it only appears when a species has two
     * or more statues. That lets the variant page link back to this list.
     */
    private static Button createFormButtonFromEditUI(class_3222 player, Statue statue, PokemonEntity existingStatue) {
        try {
            PokemonProperties properties = PokemonProperties.Companion.parse(statue.getSpec(), " ", "=");
            properties.setShiny(false);
            properties.setGender(Gender.MALE);
            properties.updateAspects();
            class_1799 item = PokemonItem.from(properties);

            item.method_57379(class_9334.field_49631, class_2561.method_43470("§b§l" + statue.getName()).method_27694(s -> s.method_10978(false)));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Form: §f" + statue.getForm().getName()).method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§eClick to select variants").method_27694(s -> s.method_10978(false)));
            item.method_57379(class_9334.field_49632, new class_9290(lore));

            return GooeyButton.builder()
                    .display(item)
                    .onClick(() -> openVariantPageFromEditUI(player, statue, true, existingStatue))
                    .build();
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to create form button for: " + statue.getName(), e);
            return GooeyButton.of(new class_1799(class_1802.field_8077));
        }
    }

    private static void openVariantPageFromEditUI(class_3222 player, Statue statue, boolean hasMultipleForms, PokemonEntity existingStatue) {
        // This chain has no world parameter, so the statue entity's world is used; a null
        // existingStatue would throw here.
        class_3218 effectiveWorld = (class_3218) existingStatue.method_37908();
        StatueVariantHelper.VariantOptions options = StatueVariantHelper.getVariantOptions(statue.getSpec(), effectiveWorld, statue.getName());
        List<StatueVariant> variants = StatueVariantHelper.enumerateVariants(options);
        boolean showGender = options.hasMultipleGenders();
        openVariantSelectionPageFromEditUI(player, statue, variants, 0, showGender, hasMultipleForms, existingStatue);
    }

    /**
     * Variant page for the FromEditUI chain. Every tile replaces existingStatue, and the bottom
     * row matches openVariantSelectionPage apart from the back targets.
     */
    private static void openVariantSelectionPageFromEditUI(class_3222 player, Statue statue, List<StatueVariant> variants,
                                                             int page, boolean showGender, boolean hasMultipleForms, PokemonEntity existingStatue) {
        int maxPerPage = 45;
        int totalPages = Math.max(1, (int) Math.ceil((double) variants.size() / maxPerPage));
        List<StatueVariant> pageVariants = variants.subList(page * maxPerPage, Math.min((page + 1) * maxPerPage, variants.size()));

        ChestTemplate template = ChestTemplate.builder(6).build();
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bSelect Variant - " + statue.getName()))
                .build();

        for (int i = 0; i < pageVariants.size(); i++) {
            StatueVariant variant = pageVariants.get(i);
            class_1799 displayItem = createVariantDisplayItem(statue, variant, showGender);
            gooeyPage.getTemplate().getSlot(i).setButton(
                GooeyButton.builder()
                    .display(displayItem)
                    .onClick(() -> replaceStatue(player, existingStatue, statue, variant))
                    .build()
            );
        }

        // Navigation at row 6
        int nav = 45;
        // With several forms, back returns to the form list. With one form the form page was
        // skipped, so back goes straight to the edit menu.
        if (hasMultipleForms) {
            gooeyPage.getTemplate().getSlot(nav).setButton(backToFormButtonFromEditUI(player, statue.getSpecies(), existingStatue));
        } else {
            gooeyPage.getTemplate().getSlot(nav).setButton(backToEditButton(player, existingStatue));
        }
        if (page > 0) {
            gooeyPage.getTemplate().getSlot(nav + 3).setButton(arrowButton("Previous Page", () -> openVariantSelectionPageFromEditUI(player, statue, variants, page - 1, showGender, hasMultipleForms, existingStatue)));
        }
        gooeyPage.getTemplate().getSlot(nav + 4).setButton(pageIndicator(page + 1, totalPages));
        if (page < totalPages - 1) {
            gooeyPage.getTemplate().getSlot(nav + 5).setButton(arrowButton("Next Page", () -> openVariantSelectionPageFromEditUI(player, statue, variants, page + 1, showGender, hasMultipleForms, existingStatue)));
        }

        UIManager.openUIForcefully(player, gooeyPage);
    }

    /**
     * Opens StatueEditUI for the given statue entity; the sort, search and page state of this menu
     * are not passed along.
     */
    private static Button backToEditButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8517);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§l← Back to Edit").method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder()
                .display(item)
                .onClick(() -> StatueEditUI.open(player, statueEntity))
                .build();
    }

    /**
     * Returns to the FromEditUI form list for the species of the statue chosen on the variant
     * page, which need not be the species of the edited entity.
     */
    private static Button backToFormButtonFromEditUI(class_3222 player, Species species, PokemonEntity existingStatue) {
        class_1799 item = new class_1799(class_1802.field_8517);
        item.method_57379(class_9334.field_49631, class_2561.method_43470("§e§l← Back to Forms").method_27694(s -> s.method_10978(false)));
        return GooeyButton.builder()
                .display(item)
                .onClick(() -> openFormPageFromEditUI(player, species, existingStatue))
                .build();
    }

}
