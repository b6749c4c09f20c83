// Stand-in for Bukkit's YamlConfiguration: top-level keys, in YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration cfg = new YamlConfiguration();
        try {
            cfg.values.putAll(new Yaml().load(Files.readString(file.toPath())));
        } catch (Exception e) {
            // a missing, empty or broken file: an empty configuration
        }
        return cfg;
    }

    public List<String> getStringList(String path) {
        return new ArrayList<>((List<String>) values.getOrDefault(path, List.of()));
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        // Bukkit's save creates parent folders and writes block-style lists; this writes
        // SnakeYAML's default flow style, e.g. Blocked: [me].
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
