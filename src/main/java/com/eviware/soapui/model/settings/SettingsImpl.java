/*
 * Settings kept in a concurrent map with an optional parent chain, where booleans are stored as
 * the strings true and false. load merges a properties file into this level's map, and save writes
 * only this level's own values, not inherited ones.
 */
package com.eviware.soapui.model.settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

// Values not set here come from the parent settings, if any.
public class SettingsImpl implements Settings {
    private final Settings parent;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public SettingsImpl() {
        this(null);
    }

    public SettingsImpl(Settings parent) {
        this.parent = parent;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A value set at this level hides the parent's; null never sits in the map, since
        // setString removes the key instead.
        String value = values.get(key);
        if (value != null) {
            return value;
        }
        return parent == null ? defaultValue : parent.getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        // Removing the key lets the parent's value show through again; ConcurrentHashMap would
        // also reject a null value.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key gives null, which parseBoolean turns into false; so does any text other
        // than true, ignoring case.
        return Boolean.parseBoolean(getString(key, null));
    }

    @Override
    public void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public void load(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            properties.load(in);
        }
        // Keys from the file overwrite existing ones; keys not in the file are kept.
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
    }

    public void save(File file) throws IOException {
        Properties properties = new Properties();
        properties.putAll(values);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.store(out, null);
        }
    }
}
