package com.torteren.number.locator.adresse.map.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torteren.number.locator.adresse.map.model.BlockedEntry;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Wraps the default SharedPreferences. Lists are stored as one string with items joined by a fixed
 * separator, so put and get for a key must use the same list format.
 */
public class PrefStore {
    private SharedPreferences prefs;
    private String defaultValue = "";

    public PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String str, String str2) {
        return prefs.getString(str, str2);
    }

    public ArrayList<String> getStringList(String str) {
        // Inverse of putStringList. An item containing the separator comes back split into several
        // items.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(str, defaultValue), "‚‗‚")));
    }

    public ArrayList<BlockedEntry> getBlockList(String tag) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(tag);
        ArrayList<BlockedEntry> list = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            // Gson parses each item, so a malformed entry throws and fails the whole read.
            list.add(gson.fromJson(it.next(), BlockedEntry.class));
        }
        return list;
    }

    public ArrayList<BlockedNumber> getFavorites(String tag) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(tag);
        ArrayList list = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            list.add((BlockedNumber) gson.fromJson(it.next(), BlockedNumber.class));
        }
        Log.e("TinyDB", "fav list" + list);
        return list;
    }

    /**
     * Uses the same JSON-per-item format that getFavorites reads back.
     */
    public void putFavorites(String str, ArrayList<BlockedNumber> list) {
        requireKey(str);
        Gson gson = new Gson();
        ArrayList<String> list2 = new ArrayList<>();
        Iterator<BlockedNumber> it = list.iterator();
        while (it.hasNext()) {
            list2.add(gson.toJson(it.next()));
        }
        putStringList(str, list2);
    }

    public void putString3(String str, String str2) {
        requireKey(str);
        requireValue(str2);
        // apply() updates memory at once and writes to disk asynchronously.
        prefs.edit().putString(str, str2).apply();
    }

    public void putStringList(String str, ArrayList<String> list) {
        requireKey(str);
        String[] strArr = list.toArray(new String[list.size()]);
        prefs.edit().putString(str, TextUtils.join("‚‗‚", strArr)).apply();
    }

    public void putBlockList(String str, ArrayList<BlockedEntry> list) {
        requireKey(str);
        Gson gson = new Gson();
        ArrayList<String> list2 = new ArrayList<>();
        Iterator<BlockedEntry> it = list.iterator();
        while (it.hasNext()) {
            list2.add(gson.toJson(it.next()));
        }
        putStringList(str, list2);
    }

    /**
     * Throws NullPointerException before any write, so a null key never reaches the store.
     */
    public void requireKey(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }

    public void requireValue(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }
}
