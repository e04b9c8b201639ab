package brividex.chiselmod;

import brividex.chiselmod.core.AdminMode;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.host.Host;

/**
 * Starts the stand-in host for each test: the mod is loaded once a JVM (a clean config folder is
 * seeded then), every test gets a fresh server and the default config files back.
 */
abstract class HostTestSupport {

    static final Path CONFIG = Path.of("config", "chiselmod");

    Host host;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private int read;

    @BeforeEach
    void startHost() throws Exception {
        boolean loaded = ChiselMod.getInstance() != null;
        if (!loaded && Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        host = Host.start(null, new PrintStream(output, true, StandardCharsets.UTF_8));
        if (loaded) {
            for (String name : new String[] {"lang.yml", "config.yml", "custom_aspects.yml"}) {
                try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("chiselmod/" + name)) {
                    Files.copy(defaults, CONFIG.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            writeConfig("selectable_animations.yml", "");
            ChiselMod.getInstance().reload();
        }
    }

    @AfterEach
    void stopHost() {
        host.stop();
        AdminMode.clearAll();
    }

    /** Plays console lines and returns what the host printed meanwhile. */
    String play(String... lines) {
        for (String line : lines) {
            host.execute(line);
        }
        String all = output.toString(StandardCharsets.UTF_8);
        String played = all.substring(read);
        read = all.length();
        return played;
    }

    /**
     * Steve (with a chisel and chiselmod.use) places a male Vulpix from the species page (slot 11),
     * its Normal form and first variant, on the block 0 63 3, and keeps looking at it: the statue
     * is entity 1 at 0.5 64 3.5, facing yaw 180.
     */
    String placeVulpix() {
        return play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "look Steve 0 20",
                "useblock Steve 0 63 3", "click Steve 11", "click Steve 0", "click Steve 0");
    }

    /**
     * Plays console lines while the creature mod lacks a species, as when the add-on that gave it
     * is gone: no creature of that species can be made meanwhile.
     */
    String playWithout(String species, String... lines) {
        List<Species> all = PokemonSpecies.getImplemented();
        int at = all.indexOf(PokemonSpecies.getByName(species));
        Species removed = all.remove(at);
        try {
            return play(lines);
        } finally {
            all.add(at, removed);
        }
    }

    static void writeConfig(String name, String yaml) throws IOException {
        Files.writeString(CONFIG.resolve(name), yaml);
    }
}
