/*
 * Pages through the species list from a block click. Each page holds 45 species in slots 0 to 44,
 * with navigation in the bottom row. The form and variant pages lead back up with slot 45. Slot 52
 * cycles the sort mode and order, and slot 53 closes the page and offers search commands in chat.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpeciesPagesTest extends HostTestSupport {

    @Test
    void speciesPagesPageSortAndOfferSearch() {
        play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "useblock Steve 0 63 3");

        String out = play("screen Steve", "click Steve 50", "screen Steve");
        // Page 1 ends with #150 at slot 44 and page 2 starts with #151 at slot 0. The species
        // therefore fill two pages.
        assertTrue(out.contains("  44 cobblemon:pokemon_model \"#150 Mewtwo\""), out);
        // Page 1 has no Previous button, and page 2 has no Next button. Slot 49 shows the page
        // number in both cases.
        assertTrue(out.contains("  49 minecraft:paper \"Page 1 / 2\"\n  50 minecraft:arrow \"Next Page\""), out);
        assertTrue(out.contains("  0 cobblemon:pokemon_model \"#151 Mew\""), out);
        assertTrue(out.contains("  48 minecraft:arrow \"Previous Page\"\n  49 minecraft:paper \"Page 2 / 2\"\n  52"), out);

        out = play("click Steve 48", "click Steve 11", "click Steve 1", "click Steve 45", "click Steve 45");
        // Going back from the variant page reaches the form page, and going back again reaches the
        // species page.
        assertTrue(out.contains("[screen Steve] Select Variant - vulpix-alola\n> click Steve 45\n[screen Steve] Select Form - Vulpix\n"
                + "> click Steve 45\n[screen Steve] Select Species\n"), out);

        out = play("click Steve 52", "screen Steve");
        // A left click on slot 52 moves from Dex Number to Alphabetic sorting, which puts #63 Abra
        // first. A second left click moves on to Form Number.
        assertTrue(out.contains("  0 cobblemon:pokemon_model \"#63 Abra\""), out);
        assertTrue(out.contains("Current: Alphabetic | Order: Ascending"), out);
        out = play("click Steve 52", "screen Steve");
        assertTrue(out.contains("Current: Form Number | Order: Ascending"), out);
        // After the right and shift-right clicks, the sort is Alphabetic in descending order, with
        // #37 Vulpix first.
        out = play("click Steve 52 right", "click Steve 52 shift_right", "screen Steve");
        assertTrue(out.contains("  0 cobblemon:pokemon_model \"#37 Vulpix\""), out);
        assertTrue(out.contains("Current: Alphabetic | Order: Descending"), out);

        out = play("click Steve 53");
        assertTrue(out.contains("[screen Steve] closed\n[to Steve] [Search Options]\n"
                + "[Reopen UI]<run:/chiselmod reopenui>  [New Search]<suggest:/chiselmod search >\n"), out);
    }
}
