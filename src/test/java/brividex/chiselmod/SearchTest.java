/*
 * Checks the search and reopen-UI commands. Each opens the species pages for whatever the chisel
 * holder is looking at. A block gives the placement pages and a statue gives the edit-mode pages.
 * Both commands refuse when nothing is looked at or no chisel is held.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SearchTest extends HostTestSupport {

    @Test
    void searchFiltersThePagesForTheBlockOrTheStatueLookedAt() {
        // Looking 20 degrees down at yaw 0 aims at block 0 63 4. The statue placed from search
        // later stands at 0.50 64.00 4.50.
        play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "look Steve 0 20");

        // The query "15" is matched against the Pokedex number. The results run from #150 at slot
        // 0 to #158 at slot 4, and nothing else is listed before the footer at 45.
        String out = play("run Steve /chiselmod search 15", "screen Steve");
        assertTrue(out.contains("[screen Steve] Select Species (Search: 15)\n  0 cobblemon:pokemon_model \"#150 Mewtwo\""), out);
        assertTrue(out.contains("  4 cobblemon:pokemon_model \"#158 Totodile\" | Pokedex: #158 | Forms: 1 | Click to select variants\n  45"), out);
        // "VUL" matches Vulpix with case ignored. It is the only result, so three clicks on slot 0
        // choose the species, the form and the variant, and the third click places the statue.
        out = play("run Steve /chiselmod search VUL", "click Steve 0", "click Steve 0", "click Steve 0", "entities");
        assertTrue(out.contains("[entity] 1 Vulpix Normal at 0.50 64.00 4.50"), out);
        assertTrue(play("run Steve /chiselmod search zzz").contains("[to Steve] No Pokemon match your search: zzz"));

        // With a statue now placed in the line of sight, the same command opens the edit-mode
        // pages, which have a "Back to Edit" button.
        play("useblock Steve 0 63 3", "click Steve 11", "click Steve 0", "click Steve 0");
        out = play("run Steve /chiselmod search char", "screen Steve");
        assertTrue(out.contains("[screen Steve] Edit Statue - Select Species\n  0 cobblemon:pokemon_model \"#4 Charmander\""), out);
        assertTrue(out.contains("  45 minecraft:spectral_arrow \"← Back to Edit\""), out);
    }

    @Test
    void reopenUiOpensThePagesWithoutAQuery() {
        play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "look Steve 0 20");
        String out = play("run Steve /chiselmod reopenui", "screen Steve");
        assertTrue(out.contains("[screen Steve] Select Species\n  0 cobblemon:pokemon_model \"#1 Bulbasaur\""), out);
        assertTrue(out.contains("Current: Dex Number | Order: Ascending"), out);

        play("useblock Steve 0 63 3", "click Steve 11", "click Steve 0", "click Steve 0");
        assertTrue(play("run Steve /chiselmod reopenui").contains("[screen Steve] Edit Statue - Select Species"));
    }

    @Test
    void searchNeedsAChiselAndSomethingLookedAt() {
        // Looking 30 degrees upward aims at nothing, so both commands refuse with their own
        // message.
        play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "look Steve 0 -30");
        assertTrue(play("run Steve /chiselmod search vul").contains("[to Steve] You must be looking at a block or statue to search!"));
        assertTrue(play("run Steve /chiselmod reopenui").contains("[to Steve] You must be looking at a block or statue to reopen the UI!"));
        // Holding shears in place of the chisel is refused before anything else is checked.
        play("look Steve 0 20", "hold Steve minecraft:shears");
        assertTrue(play("run Steve /chiselmod search vul").contains("[to Steve] You must be holding a chisel to use this command!"));
        assertTrue(play("run Steve /chiselmod reopenui").contains("[to Steve] You must be holding a chisel to use this command!"));
    }
}
