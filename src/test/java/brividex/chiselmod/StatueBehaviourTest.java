/*
 * Compares a statue with an ordinary spawned creature. Across ticks, a hurt attempt, a thrown ball
 * and a scan, the statue keeps still and takes no damage, the ball bounces off it and the scan
 * finds nothing. The ordinary creature walks, is hurt, is scanned and is caught. It also checks
 * that a custom name is shown again after the entity reloads, and that a config switch lets
 * statues be scanned.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StatueBehaviourTest extends HostTestSupport {

    @Test
    void aStatueStaysStillInvulnerableUncaughtUnscannedAndNameless() throws Exception {
        // Sets the default frame to 2.5 seconds. The entity dump shows this as "frame 2.5".
        writeConfig("config.yml", "default-frame-seconds: 2.5\n");
        play("run console /chiselmod reload");
        assertTrue(placeVulpix().contains("[to Steve] Statue placed!"));

        // After 5 ticks the statue is still at 0.50 64.00 3.50 with yaw 180. Its name stays empty
        // and hidden, and it keeps the STANDING pose.
        String out = play("tick 5", "entities", "hurt 1", "ball Steve 1", "scan 1");
        assertTrue(out.contains("[entity] 1 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0"), out);
        assertTrue(out.contains("name \"\" hidden label 0 pose STAND/STANDING battle none frame 2.5"), out);
        assertTrue(out.contains("[world] entity 1 is invulnerable"), out);
        assertTrue(out.contains("[world] the ball bounced off entity 1"), out);
        assertTrue(out.contains("[scan] no result"), out);
    }

    @Test
    void anOrdinaryCreatureWandersIsHurtCaughtAndScanned() {
        String out = play("join Steve", "spawn 5 64 5 vulpix", "tick 2", "entities", "hurt 1", "scan 1", "ball Steve 1", "entities");
        // Spawned at 5 64 5, the creature has walked to 4.92 64.00 5.18 after 2 ticks. It shows
        // its name and is in a walking pose.
        assertTrue(out.contains("[entity] 1 Vulpix Normal at 4.92 64.00 5.18 yaw 30.0"), out);
        assertTrue(out.contains("name \"Vulpix\" shown label 1 pose WALK"), out);
        assertTrue(out.contains("[world] entity 1 was hurt"), out);
        assertTrue(out.contains("[scan] Vulpix (Normal, male)"), out);
        assertTrue(out.contains("[to Steve] You caught Vulpix!"), out);
        // Catching the creature removes it, so the last entity listing is empty.
        assertTrue(out.endsWith("> entities\n"), out);
    }

    @Test
    void aCustomNameShowsAgainAfterReloadingWhileANamelessStatueStaysHidden() {
        placeVulpix();
        // settag names the statue being looked at "Bob". A second, unnamed statue is then placed
        // at 4 63 3.
        play("run Steve /chiselmod settag Bob", "useblock Steve 4 63 3", "click Steve 11", "click Steve 0", "click Steve 0");

        // Reloading gives each statue a new id, 1 becoming 3 and 2 becoming 4. The name comes back
        // shown only where it was set.
        String out = play("reload-entity 1", "reload-entity 2", "entities");
        assertTrue(out.contains("[entity] 3 Vulpix Normal at 0.50 64.00 3.50"), out);
        assertTrue(out.contains("name \"Bob\" shown label 0"), out);
        assertTrue(out.contains("[entity] 4 Vulpix Normal at 4.50 64.00 3.50"), out);
        assertTrue(out.contains("name \"\" hidden label 0"), out);
    }

    @Test
    void statuesCanBeScannedWhenDexingIsAllowed() throws Exception {
        // With can-dex-statues on, a scan of the statue reports the creature as it would for a
        // wild one.
        writeConfig("config.yml", "can-dex-statues: true\n");
        play("run console /chiselmod reload");
        placeVulpix();
        assertTrue(play("scan 1").contains("[scan] Vulpix (Normal, male)"));
    }
}
