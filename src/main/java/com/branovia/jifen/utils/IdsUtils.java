/*
 * Every call fetches the same private preferences file, named ids, through MyApp's application
 * context, so the helpers need no Context argument. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.branovia.jifen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branovia.jifen.MyApp;

/**
 * Small values kept across runs in the app's shared preferences: the guide flag, and the time a
 * task's app was first opened, keyed by the task id.
 */
public class IdsUtils {

    private static final String PREFS_NAME = "ids";

    private static SharedPreferences prefs() {
        return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /**
     * Removes all the given keys in one edit. With no keys, the empty edit is still applied and
     * nothing changes.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
