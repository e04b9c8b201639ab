/*
 * Covers deleting a statue through the confirm screen, reached by sneak-using it with the chisel
 * or from Destroy in the edit menu, with cancel and a statue removed meanwhile.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeleteTest extends HostTestSupport {

    @Test
    void sneakingRightClickConfirmsAndRemovesTheStatue() {
        placeVulpix();
        // Slot 15 confirms; the output ends at the entities prompt because no entity is left.
        String out = play("sneak Steve on", "useentity Steve 1", "screen Steve", "click Steve 15", "entities");
        assertTrue(out.contains("[screen Steve] Confirm Deletion\n[host] useentity: SUCCESS"), out);
        assertTrue(out.contains("  13 cobblemon:pokemon_model \"⚠ DELETE THIS STATUE?\" | Species: Vulpix | Gender: MALE"), out);
        assertTrue(out.contains("  18 minecraft:barrier \"Close\""), out);
        assertTrue(out.contains("[to Steve] Statue removed.\n[screen Steve] closed\n> entities\n"), out);
        assertTrue(out.endsWith("> entities\n"), out);
    }

    @Test
    void aStatueGoneMeanwhileIsReportedAndCancelLeadsBack() {
        placeVulpix();
        // Slot 26 opens the confirm screen from the edit menu; slots 11 and 18 there both lead
        // back to it.
        String out = play("useentity Steve 1", "click Steve 26", "screen Steve", "click Steve 11", "click Steve 26", "click Steve 18");
        assertTrue(out.contains("  18 minecraft:spectral_arrow \"← Back to Edit\""), out);
        assertTrue(out.contains("> click Steve 11\n[screen Steve] Edit Statue\n> click Steve 26\n[screen Steve] Confirm Deletion\n"
                + "> click Steve 18\n[screen Steve] Edit Statue\n"), out);

        out = play("sneak Steve on", "useentity Steve 1", "click Steve 11");
        // Opened by sneaking, slot 11 closes the screen instead of returning to the edit menu.
        assertTrue(out.endsWith("> click Steve 11\n[screen Steve] closed\n"), out);
        play("useentity Steve 1");
        // The statue entity is taken away on the server while the confirm screen stays open.
        host.getServer().method_30002().getEntities().get(0).method_31472();
        assertTrue(play("click Steve 15").contains("[to Steve] This statue has already been removed.\n[screen Steve] closed"));
    }
}
