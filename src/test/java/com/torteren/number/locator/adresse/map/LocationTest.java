/*
 * Drives the GPS Tracker and Around Me screens from the main screen. Before each test, fine
 * location is granted and the GPS provider is turned on through the location manager shadow kept
 * in locations. Positions are fed either as a last known fix, read when the tracker opens, or as
 * simulated updates, and Screens.draw lets the main looper deliver them and lay out list rows.
 * Around Me is checked for its place list, for the network check before a search, and for the
 * switch from the Maps app to its store page when Maps cannot be resolved.
 */
package com.torteren.number.locator.adresse.map;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.AroundMePlaces;
import com.torteren.number.locator.adresse.map.activity.GPSTrackerActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPS Tracker and Around Me, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private ShadowLocationManager locations;

    @Before
    public void deviceWithGps() {
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted and GPS enabled up front; gpsTrackerAsksToTurnGpsOn switches
        // the provider off again for its own case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix carries the current time rather than zero, as a fresh reading from the device
        // would.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String text(GPSTrackerActivity tracker, int id) {
        return ((TextView) tracker.findViewById(id)).getText().toString();
    }

    private GPSTrackerActivity openTracker() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_GPSTracker).performClick();
        return Screens.next(main, GPSTrackerActivity.class);
    }

    @Test
    public void gpsTrackerShowsThePositionAndItsMap() {
        // This is set before the screen opens, so 18.52, 73.85 must come from the last known fix,
        // shown as Latitude: 18.52.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(18.52, 73.85));
        GPSTrackerActivity tracker = openTracker();
        assertEquals("Latitude: 18.52", text(tracker, R.id.txt_latitude));
        assertEquals("Longitude: 73.85", text(tracker, R.id.txt_longitude));

        // The simulated update to 19.07, 72.87 reaches the screen's listener and draw runs the
        // looper so the text refreshes. The map intent must then use the newer fix, giving
        // geo:19.07,72.87 with the same pair as the query.
        locations.simulateLocation(at(19.07, 72.87));
        Screens.draw();
        assertEquals("Latitude: 19.07", text(tracker, R.id.txt_latitude));
        tracker.findViewById(R.id.btn_show_map).performClick();
        assertEquals("geo:19.07,72.87?q=19.07,72.87", shadowOf(tracker).getNextStartedActivity().getDataString());
    }

    @Test
    public void gpsTrackerAsksToTurnGpsOn() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GPSTrackerActivity tracker = openTracker();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The positive button leads to the location source settings, and that intent is started
        // once the looper runs.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.draw();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tracker).getNextStartedActivity().getAction());
    }

    private AroundMePlaces openAroundMe() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_aroundmeplaces).performClick();
        AroundMePlaces aroundMe = Screens.next(main, AroundMePlaces.class);
        // Rows are laid out only after the looper runs, so the tests' getChildAt calls depend on
        // this draw.
        Screens.draw();
        return aroundMe;
    }

    @Test
    public void aroundMeSearchesTheTappedKindNearbyInMaps() {
        AroundMePlaces aroundMe = openAroundMe();
        RecyclerView places = aroundMe.findViewById(R.id.recycler_places);
        // Eight kinds are listed, with Hospital first.
        assertEquals(8, places.getAdapter().getItemCount());
        assertEquals("Hospital", ((TextView) places.getChildAt(0).findViewById(R.id.place)).getText().toString());
        ConnectivityManager network = (ConnectivityManager) aroundMe.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the tap starts nothing. After the saved info is restored, the
        // same tap opens Maps searching nearby hospital, with the label in lower case.
        shadowOf(network).setActiveNetworkInfo(null);
        places.getChildAt(0).findViewById(R.id.clicklayout).performClick();
        assertNull(shadowOf(aroundMe).getNextStartedActivity());
        shadowOf(network).setActiveNetworkInfo(connected);
        places.getChildAt(0).findViewById(R.id.clicklayout).performClick();
        Intent search = shadowOf(aroundMe).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", search.getComponent().getPackageName());
        assertEquals("https://www.google.co.in/maps/search/nearby hospital", search.getDataString());
    }

    @Test
    public void withoutMapsAroundMeOpensItsStorePage() {
        String store = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps";
        // Only the store URL is given a resolving activity, the browser entry built here; the Maps
        // intent has none.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(store)), browser);
        AroundMePlaces aroundMe = openAroundMe();
        RecyclerView places = aroundMe.findViewById(R.id.recycler_places);
        // Checking is turned on after the screen is open, so from here on, starting an intent that
        // no activity resolves fails, and the tap on the second row must end at the store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        places.getChildAt(1).findViewById(R.id.clicklayout).performClick();
        assertEquals(store, shadowOf(aroundMe).getNextStartedActivity().getDataString());
    }
}
