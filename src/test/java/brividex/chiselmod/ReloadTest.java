/*
 * Edits the files in the config folder after startup, then runs /chiselmod reload and checks that
 * the new messages, limits and custom aspects all take effect without a restart. It also checks
 * who may run the reload command.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ReloadTest extends HostTestSupport {

    @Test
    void reloadRereadsMessagesLimitsAndCustomAspects() throws Exception {
        play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "join Op op");
        String lang = Files.readString(CONFIG.resolve("lang.yml"));
        // Reads the shipped language file and changes just the admin-mode message, so every other
        // message stays as it was.
        writeConfig("lang.yml", lang.replace("<gold>Admin mode enabled.", "<gold>Admin powers granted."));
        // A limit of zero refuses even the first statue in an empty chunk. The refusal proves the
        // new config was read.
        writeConfig("config.yml", "statue-per-chunk: 0\n");
        // The "shared" list offers aspects to every species, and the "vulpix" key offers aspects
        // to that species only. Both appear as extra male variants on the variant page.
        writeConfig("custom_aspects.yml", "shared: [winter]\nvulpix: [festive]\n");

        String out = play("run console /chiselmod reload", "run Op /chiselmod admin", "useblock Steve 0 63 3");
        assertTrue(out.contains("[console] ChiselMod configuration reloaded!"), out);
        assertTrue(out.contains("[to Op] Admin powers granted."), out);
        assertTrue(out.contains("[to Steve] This chunk already holds too many statues."), out);

        // The limit goes back to one so that this placement can go through.
        writeConfig("config.yml", "statue-per-chunk: 1\n");
        out = play("run console /chiselmod reload", "useblock Steve 0 63 3", "click Steve 11", "click Steve 0", "screen Steve", "click Steve 5", "entities");
        // The winter and festive variants sit at slots 4 and 5. The next listed slot is the footer
        // at 45.
        assertTrue(out.contains("  4 cobblemon:pokemon_model \"♂ Normal\" | Gender: ♂ MALE | Aspects: winter | Click to place statue\n"
                + "  5 cobblemon:pokemon_model \"♂ Normal\" | Gender: ♂ MALE | Aspects: festive | Click to place statue\n  45"), out);
        assertTrue(out.contains("[entity] 1 Vulpix Normal at 0.50 64.00 3.50 yaw 180.0 scale 1.0 aspects [festive, male]"), out);
        assertTrue(out.contains("statueVariantShared:[\"festive\"]"), out);
    }

    @Test
    void onlyTheConsoleOpsAndHoldersOfTheAdminNodeMayReload() {
        String out = play("join Steve", "run Steve /chiselmod reload", "perm Steve chiselmod.admin", "run Steve /chiselmod reload");
        // Without the admin node, Steve's reload is rejected as an unknown or incomplete command.
        // Once chiselmod.admin is granted, the same command succeeds.
        assertTrue(out.contains("[error] Unknown or incomplete command: chiselmod reload"), out);
        assertTrue(out.contains("[to Steve] ChiselMod configuration reloaded!"), out);
    }
}
