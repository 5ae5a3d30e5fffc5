/*
 * Robolectric tests of the call blocker, driving its screens by clicks. The saved block list is
 * read back through MainActivity.prefsManager under PrefKeys.blockListKey. The tests cover adding
 * a number by hand, where a bare 10-digit number is saved with +91, and the No and Yes answers of
 * the remove dialog. They also cover the toasts for empty, short and repeated numbers, the country
 * spinner's items, and adding from contacts.
 */
package com.torteren.number.locator.adresse.map;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.CallBlockActivity;
import com.torteren.number.locator.adresse.map.activity.CallerLocatorActivity;
import com.torteren.number.locator.adresse.map.activity.ContactActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.model.BlockedNumber;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call blocker, reached as a user does: main screen, Call Locator, Call Blocker.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {

    private CallBlockActivity openCallBlocker() {
        CallerLocatorActivity callLocator = Screens.callLocator();
        callLocator.findViewById(R.id.btn_call_blocker).performClick();
        return Screens.next(callLocator, CallBlockActivity.class);
    }

    /**
     * Opens the add dialog with iv_add, types the number and presses block. Any toast or saved
     * entry comes from that one press.
     */
    private void addByHand(CallBlockActivity callBlock, String number) {
        callBlock.findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ednumber)).setText(number);
        dialog.findViewById(R.id.block).performClick();
    }

    /**
     * Read fresh on each call, so every assertion sees what is saved at that moment.
     */
    private ArrayList<BlockedNumber> saved() {
        return MainActivity.prefsManager.getList(PrefKeys.blockListKey);
    }

    @Test
    public void addsTenDigitsAsPlus91AndRemovesAfterYes() {
        CallBlockActivity callBlock = openCallBlocker();
        addByHand(callBlock, "9876543210");
        assertEquals(1, saved().size());
        // 9876543210 has ten digits, so +91 is put in front, giving +919876543210.
        assertEquals("+919876543210", saved().get(0).getNumber());

        RecyclerView list = callBlock.findViewById(R.id.recycler_view_blocklist);
        Screens.draw();
        assertEquals("+919876543210", ((TextView) list.getChildAt(0).findViewById(R.id.id_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.id_btn_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No keeps the entry, so the count stays at 1. Yes on a second dialog removes it.
        Screens.tap(confirm.getWindow().getDecorView(), "No");
        assertEquals(1, saved().size());
        list.getChildAt(0).findViewById(R.id.id_btn_remove).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        assertEquals(0, saved().size());
    }

    @Test
    public void refusesEmptyShortAndDuplicateNumbers() {
        CallBlockActivity callBlock = openCallBlocker();
        addByHand(callBlock, "");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        // 98765 has five digits and gets its own toast. Neither the empty try nor this one saves
        // anything.
        addByHand(callBlock, "98765");
        assertEquals("Please enter 10 digit", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().size());
        addByHand(callBlock, "9876543210");
        // The second add of the same number is refused, leaving one entry.
        addByHand(callBlock, "9876543210");
        assertEquals("Already Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
    }

    @Test
    public void theCountrySpinnerListsTheCountries() {
        CallBlockActivity callBlock = openCallBlocker();
        callBlock.findViewById(R.id.iv_add).performClick();
        com.jaredrummler.materialspinner.MaterialSpinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.spiner);
        // Spinner items are written as the +code followed by the country name, for example +33
        // France.
        assertTrue(spinner.getItems().contains("+33 France"));
    }

    @Test
    public void aContactTappedIsBlockedOnce() {
        CallBlockActivity callBlock = openCallBlocker();
        addByHand(callBlock, "9876543210");

        // Each pass sets the contacts cursor again and reopens the contact screen. It taps row 0
        // on the first pass and row 1 on the second.
        for (int tap = 0; tap < 2; tap++) {
            // Rows hold name, number and lookup key. Asha's 98765 43210 is the number already
            // blocked by hand above.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new Screens.Rows(new String[]{"Asha", "98765 43210", "key-asha"}, new String[]{"Ravi", "+91 99887 76655", "key-ravi"}));
            callBlock.findViewById(R.id.iv_contact).performClick();
            ContactActivity contacts = Screens.next(callBlock, ContactActivity.class);
            Screens.draw();
            RecyclerView list = contacts.findViewById(R.id.recycler_contacts);
            assertEquals(2, list.getChildCount());
            list.getChildAt(tap).findViewById(R.id.layoutcontact).performClick();
            // Tapping a contact closes the contact screen whether or not its number is added.
            assertTrue(contacts.isFinishing());
        }
        // Asha's number is already there as +919876543210; Ravi is added with his name.
        assertEquals(2, saved().size());
        // Ravi's number is saved as written, with spaces and +91, together with his contact name.
        assertEquals("Ravi", saved().get(1).getName());
        assertEquals("+91 99887 76655", saved().get(1).getNumber());
    }
}
