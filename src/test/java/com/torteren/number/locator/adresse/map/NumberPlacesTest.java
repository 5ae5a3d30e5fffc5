/*
 * Calls NumberPlaces.findPlace directly with the application context through place, which returns
 * null for a null result and otherwise the place's name. The cases cover international prefixes
 * written with + or 00, Indian STD codes after a leading zero, ten bare digits, and inputs that
 * match nothing.
 */
package com.torteren.number.locator.adresse.map;

import android.content.Context;

import com.torteren.number.locator.adresse.map.model.CityCode;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The placing rules every screen that places a number rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberPlacesTest {

    private String place(String number) {
        Context context = RuntimeEnvironment.getApplication();
        CityCode place = NumberPlaces.findPlace(context, number);
        return place == null ? null : place.getName();
    }

    @Test
    public void internationalNumbersTakeTheLongestCallingCode() {
        assertEquals("France", place("+33 1 23 45 67 89"));
        // +1 876 gives Jamaica while +1 212 gives United States, so a longer calling code wins
        // over its prefix +1; 0044 counts the same as +44.
        assertEquals("Jamaica", place("+1 (876) 555-0100"));
        assertEquals("United States", place("+1 212 555 0100"));
        assertEquals("United Kingdom", place("0044 20 7946 0000"));
    }

    @Test
    public void aLeadingZeroGivesTheCityOfItsStdCode() {
        assertEquals("Mumbai", place("022 2345 6789"));
        assertEquals("Noida", place("(0120) 456-7890"));
    }

    @Test
    public void tenBareDigitsAreIndianAndTheRestIsNotFound() {
        assertEquals("India", place("98765 43210"));
        assertNull(place("12345"));
        assertNull(place("+999 1234"));
        assertNull(place("0999 1234"));
        assertNull(place(""));
    }
}
