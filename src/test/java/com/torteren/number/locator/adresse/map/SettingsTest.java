/*
 * Robolectric tests of the settings screen, each reached from the main screen's settings tile
 * through openSettings. They click rows and check both the switch on screen and the value
 * PreferenceHelper reads back under the PrefKeys keys. The overlay permission is switched through
 * ShadowSettings before, during or after opening the screen, to test the path where the call
 * switches send the user to the system's overlay permission page.
 */
package com.torteren.number.locator.adresse.map;

import android.app.AlertDialog;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;

import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;
import com.torteren.number.locator.adresse.map.activity.SettingActivity;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The overlay permission is granted before the click because, as StartTest checks, the
     * settings tile otherwise starts the overlay permission page instead of the settings screen.
     */
    private ActivityController<SettingActivity> openSettings() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_setting).performClick();
        // The controller is returned rather than the activity so that a test can drive the
        // lifecycle, as the pause and resume in callSwitchesNeedTheOverlayPermission do.
        return Screens.nextController(main, SettingActivity.class);
    }

    @Test
    public void switchesAndNotificationPositionAreSaved() {
        SettingActivity settings = openSettings().get();
        // A click anywhere on a row toggles its feature: the first click turns incoming and
        // outgoing on, and the second click on the incoming row turns it off again.
        settings.findViewById(R.id.layout_incommingcall).performClick();
        settings.findViewById(R.id.layout_outgoingcall).performClick();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_incomming)).isChecked());
        assertTrue(PreferenceHelper.getBoolean(settings, PrefKeys.incomingKey));
        assertTrue(PreferenceHelper.getBoolean(settings, PrefKeys.outgoingKey));
        settings.findViewById(R.id.layout_incommingcall).performClick();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_incomming)).isChecked());
        assertFalse(PreferenceHelper.getBoolean(settings, PrefKeys.incomingKey));

        settings.findViewById(R.id.layout_notification).performClick();
        AlertDialog positions = ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 is the third entry, and the index itself is what gets stored; the default of 0
        // means a missing value would fail the check.
        shadowOf(positions).clickOnItem(2);
        assertEquals(2, PreferenceHelper.getIntWithDefault(settings, PrefKeys.notificationPositionKey, 0));
        // Picking an entry also closes the list, with no separate confirm button.
        assertFalse(positions.isShowing());
    }

    @Test
    public void callSwitchesNeedTheOverlayPermission() {
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        // The permission is withdrawn after the screen is open, so the check has to happen at
        // click time, not only when the screen opens.
        ShadowSettings.setCanDrawOverlays(false);
        settings.findViewById(R.id.layout_incommingcall).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        // Without the permission the flag stays false, so the switch is not left on while the
        // feature cannot work.
        assertFalse(PreferenceHelper.getBoolean(settings, PrefKeys.incomingKey));
        // Granted on that screen: back here, the feature comes on.
        controller.pause();
        ShadowSettings.setCanDrawOverlays(true);
        controller.resume();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_incomming)).isChecked());
        assertTrue(PreferenceHelper.getBoolean(settings, PrefKeys.incomingKey));
    }

    @Test
    public void gpsRowOpensTheLocationSettings() {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.layout_gps_service).performClick();
        // The GPS row does not toggle anything; it only starts the system's location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
