/*
 * Robolectric tests of the app's start and the main screen, run with native graphics so that
 * drawing the screen produces real pixels. Each test starts from a fresh application, then drives
 * MainActivity by clicking tiles, pressing back or feeding permission results, and reads what it
 * started through the shadow's next-started-activity queue. Two static values are shared across
 * tests: ShadowSettings' overlay flag, which each test sets before it opens settings, and
 * AppState.moreAppsEnabled, which eachTileOpensItsScreen switches and then resets to false.
 */
package com.torteren.number.locator.adresse.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.AroundMePlaces;
import com.torteren.number.locator.adresse.map.activity.CallerLocatorActivity;
import com.torteren.number.locator.adresse.map.activity.GPSTrackerActivity;
import com.torteren.number.locator.adresse.map.activity.HomePageActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;
import com.torteren.number.locator.adresse.map.activity.SearchNumberActivity;
import com.torteren.number.locator.adresse.map.activity.SettingActivity;
import com.torteren.number.locator.adresse.map.receiver.CallService;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a phone does it: the Application, then the launcher activity. Also the start
 * command of the README, which writes the main screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheSixTilesAndWritesTheScreen() throws Exception {
        // By the time the test runs, the Application's onCreate has already run, so the first
        // started service on record is the one it started.
        MobileNumberLocator app = (MobileNumberLocator) RuntimeEnvironment.getApplication();
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A fresh install starts with the incoming-call feature off.
        assertFalse(PreferenceHelper.getBoolean(app, PrefKeys.incomingKey));

        MainActivity main = Screens.start();
        // Tiles and words are paired by index, and each tile's first child is expected to be its
        // label.
        int[] tiles = {R.id.id_layout_calllocator, R.id.id_layout_GPSTracker, R.id.id_layout_searchnumber,
                R.id.id_layout_aroundmeplaces, R.id.id_layout_setting, R.id.id_layout_appcenter};
        String[] words = {"Call Locator", "GPS Tracker", "Search Number", "Around Me", "Settings", "App Center"};
        for (int i = 0; i < tiles.length; i++) {
            LinearLayout tile = main.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            assertEquals(words[i], ((TextView) tile.getChildAt(0)).getText().toString());
        }

        View screen = main.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 so the drawing fills the
        // bitmap of the same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs makes the folder if it is missing, since FileOutputStream fails when the parent
        // folder does not exist.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        // For PNG, which is lossless, Android ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // With moreAppsEnabled false, the App Center tile starts nothing, so it is left out of the
        // loop and tested on its own below.
        AppState.moreAppsEnabled = false;
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Screens.start();
        int[] tiles = {R.id.id_layout_calllocator, R.id.id_layout_GPSTracker, R.id.id_layout_searchnumber,
                R.id.id_layout_aroundmeplaces, R.id.id_layout_setting};
        Class<?>[] screens = {CallerLocatorActivity.class, GPSTrackerActivity.class, SearchNumberActivity.class,
                AroundMePlaces.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Each click is checked against the class at the same index in screens, in tile order.
            Screens.next(main, screens[i].asSubclass(Activity.class));
        }
        // App Center only opens once its list is in.
        main.findViewById(R.id.id_layout_appcenter).performClick();
        // No activity is started while the list is not in.
        assertNull(shadowOf(main).getNextStartedActivity());
        AppState.moreAppsEnabled = true;
        main.findViewById(R.id.id_layout_appcenter).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The static flag is put back to false so later tests do not see App Center enabled.
        AppState.moreAppsEnabled = false;
    }

    @Test
    public void settingsWithoutOverlayPermissionAsksForIt() {
        // Without the overlay permission, the settings tile starts the system's overlay permission
        // page instead of the settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_setting).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void missingPermissionsAreAskedAgainAfterADenialUnlessNeverAgain() {
        // setup runs create, start and resume, and on start the activity asks for all seven
        // permissions at once; that request is the first started activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(7, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        // Six of the seven are granted, which leaves READ_PHONE_STATE as the only one missing.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is built with the platform's extra keys for names and results, as the
        // system's permission page would return it, here with READ_PHONE_STATE denied.
        Intent denial = new Intent();
        denial.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_PHONE_STATE});
        denial.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // A rationale of true marks a plain denial rather than never ask again, so the app should
        // ask again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, denial);
        assertEquals("Permission is require!", ShadowToast.getTextOfLatestToast());
        // The new request names only the one permission still missing, not all seven.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Denied with "never ask again": the system would refuse a new request at once.
        Intent again = shadowOf(main).getNextStartedActivity();
        // With the rationale now false, the same denial must not lead to another request.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, denial);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndYesFinishes() {
        MainActivity main = Screens.start();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The no button only closes the dialog, and the activity keeps running.
        dialog.findViewById(R.id.tv_notwo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press shows the dialog again, and the yes button there finishes the
        // activity.
        Button yes = ShadowDialog.getLatestDialog().findViewById(R.id.tv_yestwo);
        yes.performClick();
        assertTrue(main.isFinishing());
    }
}
