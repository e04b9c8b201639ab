/*
 * Checks that the first load seeds all four config files and that chat messages are taken from the
 * seeded lang.yml.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTestSupport {

    @Test
    void loadingSeedsTheConfigFilesAndMessagesComeFromTheSeededLang() throws Exception {
        for (String name : new String[] {"lang.yml", "config.yml", "custom_aspects.yml", "selectable_animations.yml"}) {
            assertTrue(Files.exists(CONFIG.resolve(name)), name);
        }
        // The Admin-Mode-On entry here is what the admin command sends below, minus its gold tag.
        assertTrue(Files.readString(CONFIG.resolve("lang.yml")).contains("Admin-Mode-On: \"<gold>Admin mode enabled.\""));

        String out = play("join Steve op", "run Steve /chiselmod admin");
        assertTrue(out.contains("[to Steve] Admin mode enabled."), out);
    }
}
