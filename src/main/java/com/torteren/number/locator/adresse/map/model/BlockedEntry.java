package com.torteren.number.locator.adresse.map.model;

/**
 * A phone contact's number and its lookup key, as ContactAdapter shows it.
 */
public class BlockedEntry {
    private String number;
    private String key;

    public BlockedEntry(String number, String key) {
        this.number = number;
        this.key = key;
    }

    public String getNumber() {
        return number;
    }

    public String getKey() {
        return key;
    }
}
