/*
 * Wraps a SharedPreferences file opened by getPreferences. value reads through getAll so that it
 * can check the stored type and convert it, and put picks the typed editor method from the runtime
 * class of the value. An instance holds nothing but the file handle.
 */
package com.belnerel.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file (MODE_PRIVATE). Values are read by the type of their default
 * and written by the type of the value; every write is applied at once.
 */
public class PreferenceUtil {

    private final SharedPreferences preferences;

    private PreferenceUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceUtil getPreferences(Context context, String fileName) {
        return new PreferenceUtil(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    /**
     * The stored value, or def when absent. A number stored under another number type is
     * converted to the type of def; a value of an unrelated type gives def.
     */
    @SuppressWarnings("unchecked")
    public <T> T value(String key, T def) {
        // Reading through getAll lets the stored type be checked before any cast, where getInt on
        // a stored String would throw ClassCastException.
        Object v = preferences.getAll().get(key);
        if (v == null || def == null) {
            // With a null def, the stored value is returned unchecked, so a wrong type shows up
            // only when the caller uses it.
            return v == null ? def : (T) v;
        }
        if (def instanceof Integer && v instanceof Number) {
            // Example: a Long 5 read with def 0 gives Integer 5, and a Float 2.7 read with an int
            // def is truncated to 2.
            v = ((Number) v).intValue();
        } else if (def instanceof Float && v instanceof Number) {
            v = ((Number) v).floatValue();
        } else if (def instanceof Long && v instanceof Number) {
            v = ((Number) v).longValue();
        } else if (!def.getClass().isInstance(v)) {
            return def;
        }
        return (T) v;
    }

    /**
     * Stores v under key by its type (Integer, Long, Float, Double as float, Boolean, String;
     * anything else as its text); null removes the key.
     */
    public void put(String key, Object v) {
        SharedPreferences.Editor editor = preferences.edit();
        if (v == null) {
            editor.remove(key);
        } else if (v instanceof Integer) {
            editor.putInt(key, (Integer) v);
        } else if (v instanceof Long) {
            editor.putLong(key, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            // A Double loses precision: 0.1 comes back as the nearest float, a Float of about
            // 0.100000001.
            editor.putFloat(key, ((Number) v).floatValue());
        } else if (v instanceof Boolean) {
            editor.putBoolean(key, (Boolean) v);
        } else {
            // Any other object, such as a Set, is stored as its toString text and reads back as a
            // String.
            editor.putString(key, String.valueOf(v));
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        editor.apply();
    }
}
