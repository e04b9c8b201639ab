/*
 * Walks the size page of the statue edit menu. Preset and step buttons change a pending size,
 * which only Apply turns into a replacement statue at that scale. Back discards the pending size.
 * When the creature can't be rebuilt, the statue is left unchanged.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SizeTest extends HostTestSupport {

    /**
     * Reads the pending size from the size screen dump. The text is cut from just after "Current
     * Size: " (14 characters) up to the "x |" that follows it. For example, "Current Size: 1.10x |
     * ..." gives "1.10".
     */
    private String pending() {
        String screen = play("screen Steve");
        return screen.substring(screen.indexOf("Current Size: ") + 14, screen.indexOf("x |", screen.indexOf("Current Size: ")));
    }

    @Test
    void applyReplacesTheStatueAtThePendingSize() {
        placeVulpix();
        String out = play("useentity Steve 1", "click Steve 21", "screen Steve", "click Steve 4", "click Steve 26", "entities");
        // Slot 4 is the "Big" preset at 2.50. The screen still shows the current size as 1.00,
        // because a preset only sets the pending size.
        assertTrue(out.contains("  4 minecraft:large_amethyst_bud \"Big\" | Size: 2.50"), out);
        assertTrue(out.contains("  13 cobblemon:pokemon_model \"Vulpix\" | Current Size: 1.00x"), out);
        assertTrue(out.contains("[to Steve] Statue size changed to 2.50x\n[screen Steve] closed"), out);
        // Apply closes the screen and replaces statue 1 with statue 2 at the same place and yaw.
        // The new scale is stored in the statue data.
        assertTrue(out.contains("[entity] 2 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0 scale 2.5 "), out);
        assertTrue(out.contains("statueYaw:180.0f,scale:2.5f,"), out);
        assertTrue(out.contains("battle none effects [fire_resistance]\n"), out);
    }

    @Test
    void aSizeWhoseCreatureCannotBeMadeKeepsTheOldStatue() {
        placeVulpix();
        play("useentity Steve 1", "click Steve 21", "click Steve 4");
        // playWithout makes vulpix unavailable for the Apply click, so no new creature can be
        // built and statue 1 stays at scale 1.0.
        String out = playWithout("vulpix", "click Steve 26", "entities");
        assertTrue(out.contains("[to Steve] Failed to apply size change!\n> entities\n[entity] 1 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0 scale 1.0 "), out);
    }

    @Test
    void clickTypesStepTheSizeWhichIsClampedAndRounded() {
        placeVulpix();
        // A left click on slot 14 adds 0.10, taking the size from 1.00 to 1.10.
        play("useentity Steve 1", "click Steve 21", "click Steve 14");
        assertTrue(pending().equals("1.10"));
        // Each right click on slot 14 adds 0.01, taking the size from 1.10 to 1.13. The result is
        // shown rounded to two places.
        play("click Steve 14 right", "click Steve 14 right", "click Steve 14 right");
        assertTrue(pending().equals("1.13"));
        // A shift-left click on slot 12 takes the size down to the 0.50 floor.
        play("click Steve 12 shift_left");
        assertTrue(pending().equals("0.50"));
        // A shift-right click on slot 14 adds 5.00, taking 0.50 to 5.50. A second one would give
        // 10.50, which is clamped to the 10.00 ceiling.
        play("click Steve 14 shift_right");
        assertTrue(pending().equals("5.50"));
        play("click Steve 14 shift_right");
        assertTrue(pending().equals("10.00"));
        // A left click on slot 12 subtracts 0.10, taking 10.00 to 9.90. Slot 2 is a preset that
        // sets 0.50.
        play("click Steve 12");
        assertTrue(pending().equals("9.90"));
        play("click Steve 2");
        assertTrue(pending().equals("0.50"));
    }

    @Test
    void backDropsThePendingSize() {
        placeVulpix();
        // Slot 6 sets a pending preset, and slot 18 goes back to Edit Statue. Reopening the size
        // page shows 1.00 again, and the entity keeps scale 1.0.
        String out = play("useentity Steve 1", "click Steve 21", "click Steve 6", "click Steve 18", "click Steve 21", "screen Steve", "entities");
        assertTrue(out.contains("> click Steve 18\n[screen Steve] Edit Statue"), out);
        assertTrue(out.contains("Current Size: 1.00x"), out);
        assertTrue(out.contains("[entity] 1 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0 scale 1.0 "), out);
    }
}
