/*
 * Static helpers that read and write boolean, string and int values in one app-private
 * SharedPreferences file, which is looked up from the given Context on every call. Each write
 * opens its own editor and commits it, and each read supplies a default for keys that were never
 * stored.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Every method uses this file name, so all keys share one namespace, and changing it leaves
     * values saved under the old name unreachable.
     */
    private static String prefsName = "draw_tattoos_shared_prefs";


    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // not checked here.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // Returns false for a key that was never stored.
        return prefs.getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String key,
                                                boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key, value).commit();
    }

    public static String getStringWithDefault(Context context, String key,
                                              String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }


    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(key, value).commit();
    }

    public static int getIntWithDefault(Context context, String key,
                                        int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }


}
