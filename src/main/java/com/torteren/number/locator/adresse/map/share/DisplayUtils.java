/*
 * Reads the system display metrics to give the screen width in pixels and a label for the screen
 * density.
 */
package com.torteren.number.locator.adresse.map.share;

import android.content.res.Resources;

public class DisplayUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static String getDensityName() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density == 0.75) {
            return "LDPI";
        }
        if (density == 1) {
            return "MDPI";
        }
        if (density == 1.5) {
            return "HDPI";
        }
        if (density == 2) {
            return "XHDPI";
        }
        if (density == 3) {
            return "XXHDPI";
        }
        if (density == 4) {
            return "XXXHDPI";
        }
        // Only exact matches to the six listed densities get a label, so a density such as 2.625
        // falls through to here.
        return "Unknown";
    }
}
