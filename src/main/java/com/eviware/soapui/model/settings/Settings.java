/*
 * String and boolean settings by key; getString falls back to a given default.
 */
package com.eviware.soapui.model.settings;

public interface Settings {
    String getString(String key, String defaultValue);

    void setString(String key, String value);

    boolean getBoolean(String key);

    void setBoolean(String key, boolean value);
}
