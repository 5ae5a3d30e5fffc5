/*
 * Holds process-wide mutable state as public static fields that any class can read or replace: ad
 * item lists, more-app lists, feature lists, two phone number strings, a pending index, tab
 * markers and flags. Nothing here is persisted, so each field falls back to its initial value when
 * the process restarts.
 */
package com.torteren.number.locator.adresse.map.share;

import com.torteren.number.locator.adresse.map.model.AdItem;
import com.torteren.number.locator.adresse.map.model.Feature;
import com.torteren.number.locator.adresse.map.model.MoreApp;

import java.util.ArrayList;

public class AppState {
    public static ArrayList<AdItem> primaryApps = new ArrayList<>();
    public static ArrayList<AdItem> secondaryApps = new ArrayList<>();
    public static ArrayList<MoreApp> moreApps = new ArrayList<>();
    public static ArrayList<Feature> categories = new ArrayList<>();
    public static ArrayList<Feature> recentContacts = new ArrayList<>();
    public static ArrayList<MoreApp> moreAppList = new ArrayList<>();
    public static String lastNumber;
    public static String currentNumber;

    public static int pendingIndex;
    public static boolean adsEnabled = false;
    public static boolean moreAppsEnabled = false;
    public static  Boolean isPremium = false;
    public static String currentTab = "HOME";
    public static int selectedTab = 0;
    public static boolean isRated = false;


}
