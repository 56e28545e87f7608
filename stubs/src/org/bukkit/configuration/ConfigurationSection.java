/* Stand-in for Bukkit's ConfigurationSection: dotted paths over nested maps as read from YAML. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) {this.map = map;}

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {return null;}
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {section.put(keys[i], new LinkedHashMap<String, Object>());}
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // Setting null stores a null entry, so the key still shows in getKeys; Bukkit's set
        // removes the key when the value is null.
        section.put(keys[keys.length - 1], value);
    }
    public String getString(String path) {Object value = get(path); return value == null ? null : value.toString();}
    public int getInt(String path) {Object value = get(path); return value instanceof Number ? ((Number) value).intValue() : 0;}
    public double getDouble(String path) {Object value = get(path); return value instanceof Number ? ((Number) value).doubleValue() : 0;}
    public boolean getBoolean(String path) {return Boolean.TRUE.equals(get(path));}
    public boolean isConfigurationSection(String path) {return get(path) instanceof Map;}
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }
    public Set<String> getKeys(boolean deep) {return getValues(deep).keySet();}
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        collect(values, "", map, deep);
        return values;
    }
    private static void collect(Map<String, Object> values, String prefix, Map<?, ?> section, boolean deep) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            values.put(prefix + entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof Map) {collect(values, prefix + entry.getKey() + ".", (Map<?, ?>) entry.getValue(), true);}
        }
    }
}
