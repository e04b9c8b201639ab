/*
 * Caches one Configuration per name, each backed by a file under a directory that the constructor
 * creates. getConfig resolves the name to a file, and when asked it seeds a missing file from the
 * classpath resource chiselmod/<name> or creates it empty, then wraps and caches it. reloadAll and
 * saveAll act only on the names already requested through getConfig.
 */
package brividex.chiselmod.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private final Path configDir;
    /**
     * Keyed by the name given to getConfig. A later call with the same name returns the cached
     * instance and ignores createIfNotExists.
     */
    private final Map<String, Configuration> configs;

    public ConfigManager(Path configDir) {
        this.configDir = configDir;
        this.configs = new HashMap<>();

        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Configuration getConfig(String name, boolean createIfNotExists) {
        if (configs.containsKey(name)) {
            return configs.get(name);
        }

        // The name may hold subdirectories, for example lang/en.yml, which is why the parent
        // directories are made before the copy.
        File configFile = configDir.resolve(name).toFile();

        if (!configFile.exists() && createIfNotExists) {
            try {
                configFile.getParentFile().mkdirs();

                try (InputStream input = getClass().getClassLoader().getResourceAsStream("chiselmod/" + name)) {
                    if (input != null) {
                        Files.copy(input, configFile.toPath());
                    } else {
                        configFile.createNewFile();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached even when the file is missing and createIfNotExists is false, so that name is
        // cached as well.
        Configuration config = new Configuration(configFile);
        configs.put(name, config);
        return config;
    }

    public void reloadAll() {
        for (Configuration config : configs.values()) {
            config.load();
        }
    }

    public void saveAll() {
        for (Configuration config : configs.values()) {
            config.save();
        }
    }
}
