/*
 * Wraps one SharedPreferences file with typed getters and setters. Each setter opens its own
 * editor and applies it, so later reads see the value at once while the disk write happens in the
 * background.
 */
package info.quanovan.funemo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file; getInstance() is the app's default file.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The name matches the platform's default preferences file, so this reads and writes the same
     * file as PreferenceManager's default preferences.
     */
    public static PreferenceHelper getInstance() {
        return getInstance(Utils.getApp().getPackageName() + "_preferences");
    }

    /**
     * The context keeps one SharedPreferences per file, so each call wraps the current app's.
     */
    public static PreferenceHelper getInstance(String name) {
        return new PreferenceHelper(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key stored under another type throws ClassCastException, as with plain
        // SharedPreferences.
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key of this file only; other named files keep their values.
        preferences.edit().clear().apply();
    }
}
