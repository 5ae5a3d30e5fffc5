package com.torteren.number.locator.adresse.map.share;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.number.locator.adresse.map.activity.ISDCodeResultActivity;
import com.torteren.number.locator.adresse.map.activity.STDCodeResultActivity;
import com.torteren.number.locator.adresse.map.model.CityCode;

import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Places a phone number: the country by its calling code, or the Indian city by its STD code. Both
 * lists come from assets and are read once per process.
 */
public class NumberPlaces {
    private static ArrayList<CityCode> countries;
    private static ArrayList<CityCode> cities;

    public static synchronized ArrayList<CityCode> getCountries(Context context) {
        if (countries == null) {
            countries = load(context, "countries.json");
        }
        return countries;
    }

    public static synchronized ArrayList<CityCode> getCities(Context context) {
        if (cities == null) {
            cities = load(context, "std_codes.json");
        }
        return cities;
    }

    private static ArrayList<CityCode> load(Context context, String file) {
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(file), "UTF-8");
            ArrayList<CityCode> list = new Gson().fromJson(reader, new TypeToken<ArrayList<CityCode>>() {
            }.getType());
            reader.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Spaces, dashes and brackets are dropped. +33... or 0033... gives the country whose code is
     * the longest prefix, 022... the city whose STD code follows the 0, a bare 10-digit number
     * India, as the block list treats numbers. Anything else gives null.
     */
    public static CityCode findPlace(Context context, String number) {
        String digits = number.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+")) {
            return longestPrefix(getCountries(context), digits.substring(1));
        }
        if (digits.startsWith("00")) {
            return longestPrefix(getCountries(context), digits.substring(2));
        }
        if (digits.startsWith("0")) {
            return longestPrefix(getCities(context), digits.substring(1));
        }
        if (digits.length() == 10 && digits.matches("[0-9]+")) {
            return longestPrefix(getCountries(context), "91");
        }
        return null;
    }

    private static CityCode longestPrefix(ArrayList<CityCode> places, String digits) {
        CityCode found = null;
        for (CityCode place : places) {
            if (digits.startsWith(place.getCode())
                    && (found == null || place.getCode().length() > found.getCode().length())) {
                found = place;
            }
        }
        return found;
    }

    /**
     * The result screen for the number: ISDCodeResultActivity for a country, STDCodeResultActivity
     * for a city, each with "city" and "code". Null when the number has no place.
     */
    public static Intent resultIntent(Context context, String number) {
        CityCode place = findPlace(context, number);
        if (place == null) {
            return null;
        }
        Intent intent;
        if (getCountries(context).contains(place)) {
            intent = new Intent(context, ISDCodeResultActivity.class);
            intent.putExtra("code", "+" + place.getCode());
        } else {
            intent = new Intent(context, STDCodeResultActivity.class);
            intent.putExtra("code", "0" + place.getCode());
        }
        intent.putExtra("city", place.getName());
        return intent;
    }
}
