/*
 * Reads one YAML file into a nested map and answers typed lookups by dotted path, returning the
 * caller's default when the path is missing or holds another type. The constructor loads at once,
 * load rereads the file and replaces the whole map, and save writes the map back in block style.
 */
package brividex.chiselmod.config;

import brividex.chiselmod.ChiselMod;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * One YAML file. Paths are dotted, so "Lang.No-Permission" reads key "No-Permission" under "Lang".
 * A missing or empty file reads as empty.
 */
public class Configuration {

    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        // Reset first so that a missing or empty file, a top level that is not a map, or a read or
        // parse error all leave an empty map rather than the old contents.
        root = new LinkedHashMap<>();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object loaded = new Yaml().load(reader);
            if (loaded instanceof Map) {
                root = (Map<String, Object>) loaded;
            }
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to read " + file, e);
        }
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        } catch (IOException e) {
            ChiselMod.LOGGER.error("Failed to save " + file, e);
        }
    }

    /**
     * Walks one key per dot segment: for "Lang.No-Permission" it takes root["Lang"], then that
     * map's "No-Permission"; a non-map on the way, or a missing key, gives null. A key that itself
     * contains a dot cannot be reached.
     */
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        // Any non-null value is turned into text, so a number 5 reads as "5".
        return value != null ? String.valueOf(value) : def;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object entry : list) {
                if (entry != null) {
                    result.add(String.valueOf(entry));
                }
            }
        }
        return result;
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : new ArrayList<>();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        // Only a YAML boolean counts; the text "true" in quotes returns def.
        return value instanceof Boolean bool ? bool : def;
    }

    public int getInt(String path, int def) {
        // Whole and decimal numbers both match; 2.7 reads as 2 through intValue.
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public float getFloat(String path, float def) {
        return get(path) instanceof Number number ? number.floatValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public Set<String> getKeys() {
        return new LinkedHashSet<>(root.keySet());
    }
}
