/*
 * Wraps the app's default SharedPreferences to store strings and lists. A list is saved as one
 * string whose elements are joined with a fixed separator, and object lists are first turned into
 * one JSON string per item with Gson. Reading splits on the same separator and parses each piece
 * back.
 */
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

public class PrefStore {
    private SharedPreferences prefs;
    private String defaultValue = "";

    public PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key reads as the empty default, which TextUtils.split turns into an empty
        // array, so the result is an empty list rather than one blank element.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, defaultValue), "‚‗‚")));
    }

    public ArrayList<BlockedEntry> getBlockList(String tag) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(tag);
        ArrayList<BlockedEntry> list = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            // Each piece must be one JSON object written by putBlockList. Saving two entries
            // stores JSON1, then the separator, then JSON2, which reads back as two entries.
            list.add(gson.fromJson(it.next(), BlockedEntry.class));
        }
        return list;
    }

    public ArrayList<BlockedNumber> getList(String tag) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(tag);
        ArrayList<BlockedNumber> list = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            list.add(gson.fromJson(it.next(), BlockedNumber.class));
        }
        Log.e("TinyDB", "fav list" + list);
        return list;
    }

    /**
     * Uses the same JSON-per-item format that getList reads back.
     */
    public void saveList(String key, ArrayList<BlockedNumber> list) {
        requireKey(key);
        Gson gson = new Gson();
        ArrayList<String> jsonList = new ArrayList<>();
        Iterator<BlockedNumber> it = list.iterator();
        while (it.hasNext()) {
            jsonList.add(gson.toJson(it.next()));
        }
        putStringList(key, jsonList);
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getString already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putStringList(String key, ArrayList<String> list) {
        requireKey(key);
        // An empty list is saved as an empty string, which reads back as an empty list.
        String[] strArr = list.toArray(new String[list.size()]);
        prefs.edit().putString(key, TextUtils.join("‚‗‚", strArr)).apply();
    }

    public void putBlockList(String key, ArrayList<BlockedEntry> list) {
        requireKey(key);
        Gson gson = new Gson();
        ArrayList<String> jsonList = new ArrayList<>();
        Iterator<BlockedEntry> it = list.iterator();
        while (it.hasNext()) {
            jsonList.add(gson.toJson(it.next()));
        }
        putStringList(key, jsonList);
    }

    /**
     * Throws NullPointerException for a null key before any editor is opened, so nothing is
     * written.
     */
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void requireValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
