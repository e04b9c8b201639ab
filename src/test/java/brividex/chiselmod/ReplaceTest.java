/*
 * Drives the edit menu that opens when a player uses an existing statue. Changing the species or
 * variant spawns a new entity in place of the old one. The new entity keeps the position, yaw,
 * scale and custom name. When the new creature can't be built, the old statue stays. The texture
 * and back buttons move between forms, variants and the edit menu. The search command, run while
 * editing, leads back into edit-mode pages.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReplaceTest extends HostTestSupport {

    @Test
    void changingTheSpeciesReplacesTheStatueKeepingPlaceScaleAndName() {
        // Leaves a Vulpix statue as entity 1 at 0.50 64.00 3.50 with yaw 180. The later assertions
        // in these tests depend on that position and yaw.
        placeVulpix();
        // Slots 21, 4 and 26 open the size page, choose the "Big" preset (2.50) and apply it,
        // which replaces entity 1 with entity 2. settag then names the statue "Big Bob".
        play("useentity Steve 1", "click Steve 21", "click Steve 4", "click Steve 26", "run Steve /chiselmod settag Big Bob");
        // The clicks pick Charizard on the species page, then its Mega-X form, then a shiny male
        // variant. That replaces entity 2 with entity 3. Scale 2.5 and the custom name carry over,
        // and the name is now shown.
        String out = play("click Steve 3", "click Steve 3", "click Steve 1", "click Steve 2", "entities");
        assertTrue(out.contains("[to Steve] Statue replaced!"), out);
        assertTrue(out.contains("[entity] 3 Charizard Mega-X at 0.50 64.00 3.50 yaw 180.0 scale 2.5 aspects [mega_x, shiny, male] "
                + "data {statue:\"charizard-megax\",statueowner:5627dd98-e6be-3c21-b8a8-e92344183641,statueYaw:180.0f,scale:2.5f,"
                + "statueVariantShiny:true,statueVariantGender:\"male\",statueVariantFeatures:[],statueVariantShared:[],"
                + "statueVariantCustomName:\"Big Bob\"} name \"Big Bob\" shown label 0 pose STAND/STANDING battle none effects [fire_resistance]\n"), out);
    }

    @Test
    void aVariantWhoseCreatureCannotBeMadeKeepsTheOldStatue() {
        placeVulpix();
        play("useentity Steve 1", "click Steve 3", "click Steve 3", "click Steve 1");
        // playWithout makes charizard unavailable for the final variant click. The replacement
        // fails, and entity 1 is still listed afterwards.
        String out = playWithout("charizard", "click Steve 2", "entities");
        assertTrue(out.contains("[to Steve] Failed to replace statue!\n> entities\n[entity] 1 Vulpix Normal"), out);
    }

    @Test
    void theTextureButtonStartsAtTheStatuesOwnFormsAndBackReturnsToTheMenu() {
        placeVulpix();
        // Slot 5 opens the statue's own form page, and 45 returns to Edit Statue. The clicks then
        // go to the Alola variants and back to the forms. After that they go to the Normal
        // variants, back to the forms, and back to the edit menu.
        String out = play("useentity Steve 1", "click Steve 5", "screen Steve", "click Steve 45", "click Steve 5", "click Steve 1",
                "click Steve 45", "click Steve 0", "click Steve 45", "click Steve 45");
        assertTrue(out.contains("[screen Steve] Select Form - Vulpix\n  0 cobblemon:pokemon_model \"vulpix\""), out);
        assertTrue(out.contains("  45 minecraft:spectral_arrow \"← Back to Edit\""), out);
        assertTrue(out.contains("> click Steve 45\n[screen Steve] Edit Statue\n"), out);
        assertTrue(out.contains("> click Steve 1\n[screen Steve] Select Variant - vulpix-alola\n> click Steve 45\n[screen Steve] Select Form - Vulpix\n"), out);
        assertTrue(out.endsWith("[screen Steve] Select Form - Vulpix\n> click Steve 45\n[screen Steve] Edit Statue\n"), out);
    }

    @Test
    void theEditFlowSearchButtonOffersRegisteredCommands() {
        placeVulpix();
        // Slot 53 on the search results closes the page and sends chat buttons. In edit mode,
        // those buttons include one that reruns /chiselmod reopenedit.
        String out = play("run Steve /chiselmod search vul", "click Steve 53");
        assertTrue(out.contains("[to Steve] [Pokemon Search]\n[Back to Selection]<run:/chiselmod reopenedit>  "
                + "[New Search]<suggest:/chiselmod search >  [Clear Search]<run:/chiselmod reopenui>"), out);
        assertTrue(play("run Steve /chiselmod search char").contains("[screen Steve] Edit Statue - Select Species"));
        assertTrue(play("run Steve /chiselmod reopenui").contains("[screen Steve] Edit Statue - Select Species"));
    }
}
