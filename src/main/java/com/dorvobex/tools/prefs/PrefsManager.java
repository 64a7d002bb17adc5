/*
 * Static access to one private SharedPreferences file, fetched through the app-wide context on
 * every call. put chooses a typed setter by the value's runtime type and commits at once; clear
 * removes every key in that file.
 */
package com.dorvobex.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvobex.tools.base.AppContext;

/**
 * 持久化的SharedPreferences存储
 */
public class PrefsManager {

    private static final String PREFS_NAME = "app_prefs";

    public static SharedPreferences getPrefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Booleans, ints, longs and floats keep their type; anything else is stored as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value stores a null string, which SharedPreferences treats as removing the
            // key; a Double such as 1.5 is stored as the text "1.5".
            editor.putString(key, value != null ? String.valueOf(value) : null);
        }
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    public static void clear() {
        getPrefs().edit().clear().commit();
    }
}
