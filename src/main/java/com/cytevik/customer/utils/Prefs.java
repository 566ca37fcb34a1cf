/*
 * Wraps one SharedPreferences file behind static getters and setters used across the app.
 * PrefsBuilder.build() must run first, because every other method goes through the shared
 * preferences field. The put methods write in the background with apply, while the save methods
 * write with commit. Same-typed pairs such as get and getString, or put and putString, are
 * interchangeable.
 */
package com.cytevik.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Static access to one SharedPreferences file, opened once by PrefsBuilder.build() in
 * CmaApplication.onCreate. Doubles are kept as the bits of a long, so put(key, double) and
 * getDouble read each other.
 */
public class Prefs {

    /**
     * Null until build() runs, so any call made earlier throws NullPointerException. A second
     * build() switches all later calls to the new file.
     */
    private static SharedPreferences preferences;

    public static String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * As in SharedPreferences, reading a key with a getter of a different type than the one it was
     * written with throws ClassCastException.
     */
    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * When the key is missing, the default goes in as its bits and comes back unchanged. A stored
     * 1.0 is kept as the long 4607182418800017408, and getLong on the same key returns that long
     * as is.
     */
    public static double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    /**
     * A copy, so callers may change it and put it back (SharedPreferences' own set must not be
     * changed).
     */
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> value = preferences.getStringSet(key, defValue);
        // A missing key with a null default gives null, so callers must check the result before
        // using it.
        return value == null ? null : new HashSet<>(value);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void put(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void putDouble(String key, double value) {
        put(key, value);
    }

    public static void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    /**
     * Same as put, written to storage before returning.
     */
    public static void save(String key, String value) {
        // Only String and boolean have a form that waits for the write.
        preferences.edit().putString(key, value).commit();
    }

    public static void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void clear() {
        // Because apply updates the in-memory copy at once, reads made right after this call
        // already see an empty file.
        preferences.edit().clear().apply();
    }

    /**
     * With setUseDefaultPreferences(true) the app's default preferences file
     * (package name + "_preferences") is used instead of the given name.
     */
    public static class PrefsBuilder {
        private Context context;
        /**
         * MODE_PRIVATE unless setMode is called.
         */
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public PrefsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PrefsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public PrefsBuilder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public PrefsBuilder setUseDefaultPreferences(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            // useDefault takes precedence over prefsName: for a package named com.example.app the
            // file is com.example.app_preferences. Without it, prefsName is passed as is.
            // setContext must have been called, or this line throws.
            String name = useDefault ? context.getPackageName() + "_preferences" : prefsName;
            preferences = context.getSharedPreferences(name, mode);
        }
    }
}
