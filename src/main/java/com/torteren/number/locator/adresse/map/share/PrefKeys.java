/*
 * Holds shared static state for the blocking and call features: in-memory lists of blocked numbers
 * and favourite entries, a cached screen size, on/off flags and string key names. Apart from
 * isEnabled, which is final, every field can be reassigned anywhere, and none of them is persisted
 * here.
 */
package com.torteren.number.locator.adresse.map.share;

import com.torteren.number.locator.adresse.map.model.BlockedEntry;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;

import java.util.ArrayList;

public class PrefKeys {
    public static ArrayList<BlockedNumber> blockedNumbers = new ArrayList<>();

    public static ArrayList<BlockedEntry> favoriteItems = new ArrayList<>();

    /**
     * Stays 0 until some code stores the real size, so readers must treat 0 as unset.
     */
    public static int screenHeight = 0;

    public static int screenWidth = 0;

    public static String blockListKey = "blocklist";
    public static String pdTitleKey ="key_pdtitle";
    public static String contactKey ="contact";
    public static String dataKey = "key_mdataaarya";

    public static final Boolean isEnabled = true;
    public static boolean incomingEnabled = false;
    public static boolean gpsEnabled = false;
    public static boolean outgoingEnabled=false;
    public static boolean afterCallEnabled=false;
    public static boolean notificationEnabled = false;
    public static boolean firstRun = false;

    public static String incomingKey = "KEY_incomming";
    public static String gpsKey = "key_gps";
    public static String outgoingKey="outging";
    public static String afterCallKey="aftercall";
    public static String notificationPositionKey="Notification_Position";

}
