package com.torteren.number.locator.adresse.map.model;

/**
 * A country with its calling code, or a city with its STD code, both without the leading + or 0.
 */
public class CityCode {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
