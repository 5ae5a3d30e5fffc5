/*
 * Walks from the main screen through Call Locator and Check DND to the result screen, against a
 * local registry server started from the stubs/server directory before every test and stopped
 * after it. result() types a number, checks that it reached the result screen, then runs the main
 * looper until the screen's progressDialog field is null. A null field is how the tests know the
 * background lookup has come back. Input validation is checked on the Check DND screen itself,
 * where no result screen may start.
 */
package com.torteren.number.locator.adresse.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.CallerLocatorActivity;
import com.torteren.number.locator.adresse.map.activity.CheckDNDActivity;
import com.torteren.number.locator.adresse.map.activity.DNDResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check DND, from Call Locator, against the DND registry replacement in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class DndTest {

    @Before
    public void startRegistry() throws Exception {
        StandInServer.start("stubs/server");
    }

    @After
    public void stopRegistry() {
        StandInServer.stop();
    }

    private CheckDNDActivity openCheckDnd() {
        CallerLocatorActivity callLocator = Screens.callLocator();
        callLocator.findViewById(R.id.btn_check_dnd).performClick();
        return Screens.next(callLocator, CheckDNDActivity.class);
    }

    private void check(CheckDNDActivity checkDnd, String number) {
        ((EditText) checkDnd.findViewById(R.id.ED_number)).setText(number);
        // Clicking search either starts the result screen or, for bad input, shows a toast or an
        // alert instead.
        checkDnd.findViewById(R.id.search_number).performClick();
    }

    private DNDResultActivity result(String number) throws Exception {
        CheckDNDActivity checkDnd = openCheckDnd();
        check(checkDnd, number);
        final DNDResultActivity result = Screens.next(checkDnd, DNDResultActivity.class);
        // The number is on screen before any reply arrives, so it is checked ahead of the wait.
        assertEquals(number, text(result, R.id.txt_number));
        // waitFor fails after 15 seconds if the field never clears.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.progressDialog == null;
            }
        });
        return result;
    }

    private static String text(DNDResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void aRegisteredNumberShowsItsPreference() throws Exception {
        // 9876543210 is expected to be registered with the preference Fully blocked, while
        // 9000000001 is expected to be unregistered with an empty preference.
        DNDResultActivity result = result("9876543210");
        assertEquals("Registered in DND", text(result, R.id.txt_status));
        assertEquals("Preference: Fully blocked", text(result, R.id.txt_preference));
    }

    @Test
    public void anyOtherNumberIsNotRegistered() throws Exception {
        DNDResultActivity result = result("9000000001");
        assertEquals("Not registered in DND", text(result, R.id.txt_status));
        assertEquals("", text(result, R.id.txt_preference));
    }

    @Test
    public void withTheRegistryDownTheNoInternetDialogFinishesTheScreen() throws Exception {
        // The server is stopped before the lookup so the request fails; the @After stop then runs
        // a second time.
        StandInServer.stop();
        DNDResultActivity result = result("9876543210");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please check your internet connection", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // The OK button of the no internet dialog must finish the result screen, not only dismiss
        // the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void checkDndNeedsTenDigits() {
        CheckDNDActivity checkDnd = openCheckDnd();
        // An empty number gives a toast and nine digits give an alert, and in neither case is a
        // result screen started.
        check(checkDnd, "");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        check(checkDnd, "987654321");
        AlertDialog tooShort = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tooShort.isShowing());
        assertEquals("Please enter 10 digit", shadowOf(tooShort).getMessage().toString());
        assertNull(shadowOf(checkDnd).getNextStartedActivity());
    }
}
