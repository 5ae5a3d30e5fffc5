package com.torteren.number.locator.adresse.map.model;

import java.util.ArrayList;

/**
 * One App Center category: its name is a tab title, its apps fill that tab's page.
 */
public class Feature {
    private String name;
    private ArrayList<AdItem> apps = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<AdItem> getApps() {
        return apps;
    }
}
