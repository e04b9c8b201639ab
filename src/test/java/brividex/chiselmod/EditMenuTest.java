/*
 * Checks who may open the statue edit menu: the owner holding the chisel with chiselmod.use, or an
 * op in admin mode; others are refused with a message, and an owner holding another item passes
 * the interaction on.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EditMenuTest extends HostTestSupport {

    @Test
    void rightClickingOwnStatueWithTheChiselOpensTheEditMenu() {
        placeVulpix();
        // Slots shown for a fresh statue: Species 3, Texture 5, Animation 13 (grey, no poses),
        // Close 18, Size 21, Tag 23, Destroy 26.
        String out = play("useentity Steve 1", "screen Steve");
        assertTrue(out.contains("[screen Steve] Edit Statue\n[host] useentity: SUCCESS"), out);
        assertTrue(out.contains("  3 minecraft:player_head \"Species\" | Change the Pokemon species | of this statue |  | Current: Vulpix"), out);
        assertTrue(out.contains("  5 cobblemon:automaton_armor_trim_smithing_template \"Texture\""), out);
        assertTrue(out.contains("  13 minecraft:gray_dye \"Animation\""), out);
        assertTrue(out.contains("  18 minecraft:barrier \"Close\""), out);
        assertTrue(out.contains("  21 cobblemon:poke_ball \"Size\""), out);
        assertTrue(out.contains("  23 minecraft:name_tag \"Tag\""), out);
        assertTrue(out.contains("  26 minecraft:tnt \"Destroy\""), out);
        assertTrue(play("click Steve 18").contains("[screen Steve] closed"));
    }

    @Test
    void ownershipChiselAndAdminModeGateTheMenu() {
        placeVulpix();
        play("join Alex", "join Op op", "perm Alex chiselmod.use", "run console /chiselmod give Alex");
        // Alex has the chisel and the permission but not the statue, and holding paper instead
        // still gets the ownership refusal.
        assertTrue(play("useentity Alex 1").contains("[to Alex] You don't own this statue!\n[host] useentity: FAIL"));
        play("hold Alex minecraft:paper");
        assertTrue(play("useentity Alex 1").contains("[to Alex] You don't own this statue!\n[host] useentity: FAIL"));

        // Steve owns it but holds paper, so no menu opens and the use passes.
        String out = play("hold Steve minecraft:paper", "useentity Steve 1");
        assertTrue(out.endsWith("> useentity Steve 1\n[host] useentity: PASS\n"), out);

        // Admin mode lets an op open a statue someone else placed; the console cannot toggle it.
        out = play("run Op /chiselmod admin", "useentity Op 1");
        assertTrue(out.contains("[to Op] Admin mode enabled.\n> useentity Op 1\n[screen Op] Edit Statue"), out);
        assertTrue(play("run Op /chiselmod admin").contains("[to Op] Admin mode disabled."));
        assertTrue(play("run console /chiselmod admin").contains("[console] This command can only be run by players."));
    }

    @Test
    void withoutTheUsePermissionTheOwnerIsRefused() {
        // Steve, an op without chiselmod.use, places a statue in admin mode and then turns admin
        // mode off.
        play("join Steve op", "run Steve /chiselmod admin", "run console /chiselmod give Steve", "look Steve 0 20",
                "useblock Steve 0 63 3", "click Steve 11", "click Steve 0", "click Steve 0", "run Steve /chiselmod admin");
        assertTrue(play("useentity Steve 1").contains("[to Steve] You don't have permission to do that.\n[host] useentity: FAIL"));
        assertTrue(play("sneak Steve on", "useentity Steve 1").contains("[to Steve] You don't have permission to do that."));
    }

    @Test
    void aPokedexIsRefusedOnStatuesUnlessDexingIsAllowed() throws Exception {
        placeVulpix();
        // A held Pokedex fails on a statue until can-dex-statues is set and reloaded.
        assertTrue(play("hold Steve cobblemon:pokedex_red", "useentity Steve 1").contains("[host] useentity: FAIL"));
        writeConfig("config.yml", "can-dex-statues: true\n");
        assertTrue(play("run console /chiselmod reload", "useentity Steve 1").contains("[host] useentity: PASS"));
    }
}
