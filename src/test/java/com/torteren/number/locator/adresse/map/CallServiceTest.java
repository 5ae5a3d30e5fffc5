/*
 * Robolectric tests of CallService. Each test saves a block list holding +919876543210 and builds
 * the service from the start intent the app issued. Call states are then driven through the shadow
 * TelephonyManager and outgoing calls by broadcast. Popups are read from the shadow
 * WindowManager's list of added views.
 */
package com.torteren.number.locator.adresse.map;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;
import com.torteren.number.locator.adresse.map.receiver.CallService;
import com.torteren.number.locator.adresse.map.share.PrefKeys;
import com.torteren.number.locator.adresse.map.share.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CallService as the app starts it, following the phone's calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEndingTelecomManager.class)
public class CallServiceTest {
    private Context app;
    private ShadowWindowManagerImpl windows;

    @Before
    public void startCallService() {
        app = RuntimeEnvironment.getApplication();
        // Grants the overlay permission, so showPopup does not return early.
        ShadowSettings.setCanDrawOverlays(true);
        // The counter is static and would otherwise carry over from one test to the next.
        ShadowEndingTelecomManager.callsEnded = 0;
        BlockedNumber blocked = new BlockedNumber();
        blocked.setNumber("+919876543210");
        ArrayList<BlockedNumber> blockList = new ArrayList<>();
        blockList.add(blocked);
        // Saved before the service is created, although CallService reads the list again on every
        // ringing call.
        new PrefStore(app).saveList(PrefKeys.blockListKey, blockList);

        // Robolectric records the start; the system would then create and start the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create runs onCreate, which registers the call listener and the outgoing-call receiver
        // that the tests trigger.
        CallService service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
    }

    private void callState(int state, String number) {
        // The shadow passes this state and number to the listener that onCreate registered.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
    }

    private List<View> popups() {
        return windows.getViews();
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void aBlockedCallerIsEndedAndShowsNothing() {
        PreferenceHelper.putBoolean(app, PrefKeys.incomingKey, true);
        // 98765 43210 matches the saved +919876543210 under PhoneNumberUtils.compare. So the call
        // is ended and no popup is added, even with incoming on.
        callState(TelephonyManager.CALL_STATE_RINGING, "98765 43210");
        assertEquals(1, ShadowEndingTelecomManager.callsEnded);
        assertTrue(popups().isEmpty());
    }

    @Test
    public void aRingingCallShowsItsPlaceAtTheSavedPositionUntilIdle() {
        PreferenceHelper.putBoolean(app, PrefKeys.incomingKey, true);
        // 1 is the middle position, which showPopup maps to Gravity.CENTER.
        PreferenceHelper.putInt(app, PrefKeys.notificationPositionKey, 1);
        callState(TelephonyManager.CALL_STATE_RINGING, "+33 1 23 45 67 89");
        assertEquals(0, ShadowEndingTelecomManager.callsEnded);
        assertEquals(1, popups().size());
        View popup = popups().get(0);
        assertEquals("+33 1 23 45 67 89", text(popup, R.id.txt_popup_number));
        // findPlace strips the spaces and drops the +. The longest country code matching
        // 33123456789 is 33, which is France.
        assertEquals("France", text(popup, R.id.txt_popup_place));
        assertEquals(Gravity.CENTER, ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity);

        // Idle removes the popup whatever number comes with it.
        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(popups().isEmpty());
    }

    @Test
    public void withTheSettingsOffNothingShows() {
        // Both settings are off unless a test turns them on, so neither the ringing path nor the
        // outgoing path shows a popup.
        callState(TelephonyManager.CALL_STATE_RINGING, "+33 1 23 45 67 89");
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "02223456789"));
        Screens.draw();
        assertTrue(popups().isEmpty());
    }

    @Test
    public void anOutgoingCallShowsItsPlaceWithOutgoingOn() {
        PreferenceHelper.putBoolean(app, PrefKeys.outgoingKey, true);
        // In 02223456789, the leading 0 sends findPlace to the STD list, where 22 gives Mumbai. No
        // position is saved, so the default 0 puts the popup at the top.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "02223456789"));
        Screens.draw();
        assertEquals(1, popups().size());
        assertEquals("Mumbai", text(popups().get(0), R.id.txt_popup_place));
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) popups().get(0).getLayoutParams()).gravity);
    }
}
