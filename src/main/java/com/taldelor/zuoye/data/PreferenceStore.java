/*
 * Stores local settings as typed key-value pairs in one private SharedPreferences file named
 * "zuoye". Every call looks up the file through App.getInstance(), so no call may run before
 * App.onCreate has set the instance. Writes use apply: the in-memory value changes at once and is
 * saved to disk in the background.
 */
package com.taldelor.zuoye.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldelor.zuoye.App;

import java.util.Set;

/**
 * 本地配置存储，所有数据保存在同一个 SharedPreferences 文件中
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "zuoye";
    private static PreferenceStore instance = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Looked up on each call through App, so the store always belongs to the running App.
     */
    private SharedPreferences getPreferences() {
        // Throws a NullPointerException if called before App.onCreate has stored the instance.
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * @return an empty string if the key is absent
     */
    public String getString(String key) {
        // A stored empty string and a missing key look the same here; use contains to tell them
        // apart.
        return getPreferences().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return getPreferences().getStringSet(key, defValues);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value before returning, so a getString right after it
        // already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    /**
     * Later getString calls return an empty string for this key, and getInt and the other typed
     * getters return their default.
     */
    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
