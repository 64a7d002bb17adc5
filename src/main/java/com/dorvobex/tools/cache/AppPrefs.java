/*
 * Keeps process-wide values in an in-memory map behind a lazily created singleton; the typed
 * getters convert the stored object's string form and return "", 0 or false when a key is absent.
 */
package com.dorvobex.tools.cache;

import java.util.HashMap;

/**
 * 
 * 程序内部变量cache工具
 */
public class AppPrefs {

    private static AppPrefs instance;

    private HashMap<String, Object> values;

    private AppPrefs() {
        this.values = new HashMap<String, Object>();
    }

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);

        return value != null ? String.valueOf(value) : "";
    }

    public int getInt(String key) {
        Object value = values.get(key);

        // A stored value whose text is not an integer, such as "1.5", makes parseInt throw
        // NumberFormatException.
        return value != null ? Integer.parseInt(String.valueOf(value)) : 0;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);

        return value != null ? Boolean.parseBoolean(String.valueOf(value))
                : false;
    }

    public Object getObject(String key) {
        return values.get(key);
    }

}
