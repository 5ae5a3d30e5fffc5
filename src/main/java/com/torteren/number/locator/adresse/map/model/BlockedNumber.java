package com.torteren.number.locator.adresse.map.model;

/**
 * One entry of the block list. Stored with Gson, so the field names are part of the saved data.
 */
public class BlockedNumber {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
