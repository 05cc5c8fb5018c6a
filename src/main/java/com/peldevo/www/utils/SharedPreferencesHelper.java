/*
 * Wraps one private preferences file. put picks the typed setter from the value's class, and
 * getSharedPreference picks the getter from the default's class, so a value must be read with a
 * default of the type it was stored as.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the SDK's preferences: a value is read back with the type of the default given.
 */
public class SharedPreferencesHelper {
    /**
     * Every instance opens this same file, so all instances see the same values.
     */
    private static final String FILE_NAME = "peldevo_sdk";
    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Longs, integers, booleans and floats keep their type; anything else is stored as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, a double or null included, is saved as text: 2.5 is stored as "2.5",
            // and null as "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously on the calling thread, so each put is a separate write.
        editor.commit();
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        }
        // A default of another type, such as a Double, fails this String cast with
        // ClassCastException; a null default returns null for a missing key.
        return sharedPreferences.getString(key, (String) defaultObject);
    }
}
