package com.dorvobex.tools.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON读取工具：接受null，从不抛异常
 */
public class JsonUtils {

    /**
     * null when the text is empty or not a JSON object
     */
    public static JSONObject parseObject(String text) {
        // Null and "" both return null here without reaching the parser.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Objects of a JSON array text; empty when the text is no array
     */
    public static List<JSONObject> parseArray(String text) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        if (!TextUtils.isEmpty(text)) {
            try {
                // The whole text is parsed before any item is added, so a malformed array gives an
                // empty list, never a partial one. Items that are not objects are dropped.
                addObjects(new JSONArray(text), result);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Items of a JSON array text as strings, e.g. ["a","b"]
     */
    public static List<String> parseStringList(String text) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    // JSON null items are skipped because optString would return them as the text
                    // "null". Other values become text, so [1,true] gives "1","true".
                    if (!array.isNull(i)) {
                        result.add(array.optString(i));
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * "" when the key is missing or null
     */
    public static String getString(JSONObject json, String key) {
        // isNull covers both a missing key and an explicit JSON null.
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        // Numeric text is converted and fractions are cut off, so "12" gives 12 and 3.7 gives 3.
        // Anything else gives 0.
        return json.optInt(key, 0);
    }

    /**
     * true for JSON true, "true" or a non-zero number
     */
    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // intValue truncates, so 0.5 counts as false.
            return ((Number) value).intValue() != 0;
        }
        return json.optBoolean(key, false);
    }

    public static float getFloat(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0f;
        }
        return (float) json.optDouble(key, 0);
    }

    /**
     * null when the key is missing or holds no object
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /**
     * Objects of the array under key; empty when missing
     */
    public static List<JSONObject> getJSONObjectList(JSONObject json, String key) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        addObjects(getJSONArray(json, key), result);
        return result;
    }

    /**
     * The array under key; an empty array when missing
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = null;
        if (json != null && key != null) {
            array = json.optJSONArray(key);
        }
        // Each call returns a fresh empty array, so callers need no null check. Adding to that
        // array does not change json.
        return array != null ? array : new JSONArray();
    }

    /**
     * Numbers, strings, nested arrays and nulls in the array are skipped.
     */
    private static void addObjects(JSONArray array, List<JSONObject> result) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                result.add(item);
            }
        }
    }
}
