/* Stand-in for Bukkit's FileConfiguration: values read by dotted path from a loaded YAML map. */
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<?, ?> root;

    /**
     * Takes a ready map, while Bukkit's FileConfiguration is abstract, has no such constructor and
     * is filled through its load methods.
     */
    public FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.", -1)) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }
}
