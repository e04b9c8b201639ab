/*
 * Checks /chiselmod give: one chisel per selected player, a drop at the feet when the inventory is
 * full, and the command limited to ops and holders of chiselmod.give.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GiveTest extends HostTestSupport {

    @Test
    void giveHandsAChiselToEachSelectedPlayer() {
        // @a reaches both joined players; an unknown name finds nobody.
        String out = play("join Steve", "join Alex", "run console /chiselmod give Steve", "inv Steve",
                "run console /chiselmod give @a", "inv Alex", "run console /chiselmod give Nobody");
        assertTrue(out.contains("[console] Gave Chisel to Steve\n> inv Steve\n[inv Steve] *0 minecraft:shears \"Chisel\""), out);
        assertTrue(out.contains("[console] Gave Chisel to 2 players"), out);
        assertTrue(out.contains("[inv Alex] *0 minecraft:shears \"Chisel\""), out);
        assertTrue(out.contains("[console] No players found."), out);
    }

    @Test
    void aFullInventoryDropsTheChisel() {
        play("join Steve");
        // Puts paper in each of the 36 inventory slots so no slot is free.
        for (int slot = 0; slot < 36; slot++) {
            play("slot Steve " + slot, "hold Steve minecraft:paper");
        }
        String out = play("run console /chiselmod give Steve", "entities");
        assertTrue(out.contains("[world] Steve dropped minecraft:shears"), out);
        // The drop is an item entity at Steve's position, still named Chisel.
        assertTrue(out.contains("item minecraft:shears \"Chisel\" at 0.50 64.00 0.50"), out);
    }

    @Test
    void onlyOpsAndHoldersOfTheGiveNodeMayGive() {
        // Without the node the command is hidden from Steve entirely, reading as unknown.
        String out = play("join Steve", "join Alex op", "run Steve /chiselmod give Steve", "run Alex /chiselmod give Steve",
                "perm Steve chiselmod.give", "run Steve /chiselmod give Steve");
        assertTrue(out.contains("[error] Unknown or incomplete command: chiselmod give Steve"), out);
        assertTrue(out.contains("[to Alex] Gave Chisel to Steve"), out);
        assertTrue(out.contains("[to Steve] Gave Chisel to Steve"), out);
    }
}
