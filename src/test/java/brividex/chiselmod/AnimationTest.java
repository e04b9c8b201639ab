/*
 * Checks the animation picker of the statue edit menu against poses written straight into
 * selectable_animations.yml: choosing a pose rebuilds the statue as a new entity, removing the
 * choice restores the default, and a statue with no poses gets a grey button that does nothing.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnimationTest extends HostTestSupport {

    /**
     * Three vulpix poses, listed in the picker in this order as buttons 0, 1 and 2.
     */
    private static final String POSES = "vulpix:\n"
            + "  - {name: sleep, poseTypes: [SLEEP], isBattle: false}\n"
            + "  - {name: battle_standing, poseTypes: [STAND, HOVER, NONE], isBattle: true}\n"
            + "  - {name: swim, poseTypes: [SWIM], isBattle: false, isTouchingWater: false}\n";

    @Test
    void pickingPosesReplacesTheOneStatueEachTime() throws Exception {
        writeConfig("selectable_animations.yml", POSES);
        // The reload makes the server read the poses just written.
        play("run console /chiselmod reload");
        placeVulpix();
        // Slot 13 of the edit menu opens the picker; clicks 1 and 2 choose battle_standing and
        // then swim.
        String out = play("useentity Steve 1", "click Steve 13", "screen Steve", "click Steve 1", "click Steve 2", "tick", "entities", "screen Steve");
        assertTrue(out.contains("[screen Steve] Select Animation (1/1)\n  0 minecraft:book \"sleep\""), out);
        assertTrue(out.contains("[to Steve] Animation set to: battle_standing"), out);
        assertTrue(out.contains("[to Steve] Animation set to: swim"), out);
        // Each choice replaces the statue, so after the two picks it is entity 3 at the same spot
        // and yaw.
        assertTrue(out.contains("> entities\n[entity] 3 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0"), out);
        assertTrue(out.contains("statueVariantAnimation:\"swim\"} name \"\" hidden label 0 pose SWIM/SWIMMING swimming battle none effects [fire_resistance]\n> screen"), out);
        assertTrue(out.contains("  2 minecraft:enchanted_book \"✓ swim\" | Currently selected"), out);

        out = play("click Steve 0", "entities", "click Steve 1", "entities");
        assertTrue(out.contains("pose SLEEP/SLEEPING battle none"), out);
        // Two more picks bring it to entity 5; the battle pose also gives the statue a battle id
        // instead of none.
        assertTrue(out.contains("[entity] 5 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0"), out);
        assertTrue(out.contains("pose STAND/STANDING battle 00000000-0000-0000-0000-000000000001 effects [fire_resistance]\n"), out);

        // Slot 49 removes the animation and slot 45 returns to the edit menu.
        out = play("click Steve 49", "entities", "click Steve 45", "screen Steve");
        assertTrue(out.contains("[to Steve] Animation removed - using default"), out);
        assertTrue(out.contains("statueVariantShared:[]} name \"\" hidden label 0 pose STAND/STANDING battle none effects [fire_resistance]\n"), out);
        assertTrue(out.contains("> click Steve 45\n[screen Steve] Edit Statue\n"), out);
        assertTrue(out.contains("  13 minecraft:jukebox \"Animation\" | Change the looping animation | of this statue |  | Click to change animation\n"), out);
    }

    @Test
    void aPoseWhoseCreatureCannotBeMadeKeepsTheOldStatue() throws Exception {
        writeConfig("selectable_animations.yml", POSES);
        play("run console /chiselmod reload");
        placeVulpix();
        play("useentity Steve 1", "click Steve 13");
        // With the vulpix species taken away the new statue cannot be built, so entity 1 stays.
        String out = playWithout("vulpix", "click Steve 0", "entities");
        assertTrue(out.contains("[to Steve] Failed to apply animation!\n> entities\n[entity] 1 Vulpix Normal"), out);
    }

    @Test
    void withoutPosesTheButtonIsGreyAndDoesNothing() {
        placeVulpix();
        String out = play("useentity Steve 1", "screen Steve", "click Steve 13", "screen Steve");
        // Setup writes an empty pose file, so vulpix has no poses here.
        assertTrue(out.contains("  13 minecraft:gray_dye \"Animation\" | Change the looping animation | of this statue |  | This Pokemon has no"), out);
        assertTrue(out.contains("> click Steve 13\n> screen Steve\n[screen Steve] Edit Statue\n"), out);
    }
}
