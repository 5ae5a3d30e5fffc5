/*
 * Runs the number screens through their intents. Search Number sends a typed number to the ISD or
 * STD result screen, the ISD search lists countries in two tabbed fragments with filters, and Call
 * Locator lists call log rows supplied as a Screens.Rows cursor on the content resolver shadow.
 * Each test starts from the main screen via Screens, and Screens.next both asserts which screen a
 * click started and builds it, consuming that intent.
 */
package com.torteren.number.locator.adresse.map;

import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.activity.CallerLocatorActivity;
import com.torteren.number.locator.adresse.map.activity.CheckDNDActivity;
import com.torteren.number.locator.adresse.map.activity.ISDCodeResultActivity;
import com.torteren.number.locator.adresse.map.activity.MainActivity;
import com.torteren.number.locator.adresse.map.activity.STDCodeResultActivity;
import com.torteren.number.locator.adresse.map.activity.SearchISDActivity;
import com.torteren.number.locator.adresse.map.activity.SearchNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search Number, the ISD code search, Call Locator and the two result screens they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberSearchTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SearchNumberActivity openSearchNumber() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.id_layout_searchnumber).performClick();
        return Screens.next(main, SearchNumberActivity.class);
    }

    private void search(SearchNumberActivity search, String number) {
        ((EditText) search.findViewById(R.id.ed_search_number)).setText(number);
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void searchNumberShowsThePlaceOnItsResultScreen() {
        SearchNumberActivity search = openSearchNumber();
        // The same search screen is used three times and each search starts a fresh result screen:
        // +33 goes to the ISD screen, the leading zero code 022 to the STD screen, and ten bare
        // digits to the ISD screen as India.
        search(search, "+33 1 23 45 67 89");
        ISDCodeResultActivity country = Screens.next(search, ISDCodeResultActivity.class);
        assertEquals("France", text(country, R.id.txt_contry));
        assertEquals("+33", text(country, R.id.txt_std));

        search(search, "022 2345 6789");
        STDCodeResultActivity city = Screens.next(search, STDCodeResultActivity.class);
        assertEquals("Mumbai", text(city, R.id.txt_contry));
        assertEquals("022", text(city, R.id.txt_std));

        search(search, "9876543210");
        assertEquals("India", text(Screens.next(search, ISDCodeResultActivity.class), R.id.txt_contry));
    }

    @Test
    public void searchNumberSaysSoForEmptyAndUnknownNumbers() {
        SearchNumberActivity search = openSearchNumber();
        search(search, "");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        // 12345 matches no place and gives a toast; neither this input nor the empty one may start
        // a screen.
        search(search, "12345");
        assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void bothIsdTabsFilterAndOpenTheResult() {
        SearchNumberActivity search = openSearchNumber();
        search.findViewById(R.id.btn_isd).performClick();
        SearchISDActivity isd = Screens.next(search, SearchISDActivity.class);
        // The looper runs first so the tab fragments have views to search.
        Screens.draw();
        List<Fragment> tabs = isd.getSupportFragmentManager().getFragments();
        // Tab i is filtered with filters[i], a name fragment on the first tab and a calling code
        // on the second. Each filter must leave exactly one row, and clicking that row opens the
        // country's result.
        String[] filters = {"fran", "+91"};
        String[] countries = {"France", "India"};
        String[] codes = {"+33", "+91"};
        for (int i = 0; i < 2; i++) {
            View page = tabs.get(i).getView();
            ((EditText) page.findViewById(R.id.ed_filter)).setText(filters[i]);
            ListView list = page.findViewById(R.id.list_countries);
            assertEquals(1, list.getAdapter().getCount());
            shadowOf(list).performItemClick(0);
            ISDCodeResultActivity result = Screens.next(isd, ISDCodeResultActivity.class);
            assertEquals(countries[i], text(result, R.id.txt_contry));
            assertEquals(codes[i], text(result, R.id.txt_std));
        }
    }

    @Test
    public void callLocatorListsTheCallsWithTheirPlaces() {
        // Two rows of number and name are supplied: the first is named Marie, and the second has
        // no name, so it must show its number as the caller.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI,
                new Screens.Rows(new String[]{"+33123456789", "Marie"}, new String[]{"02223456789", null}));
        CallerLocatorActivity callLocator = Screens.callLocator();
        ListView calls = callLocator.findViewById(R.id.list_calls);
        assertEquals(2, calls.getAdapter().getCount());
        // Rows are maps, and sorted prints them in key order so the expected strings do not depend
        // on the map's own ordering.
        assertEquals("{caller=Marie, place=France}", sorted(calls.getAdapter().getItem(0)));
        assertEquals("{caller=02223456789, place=Mumbai}", sorted(calls.getAdapter().getItem(1)));
        // The empty message is hidden when calls exist and shown when no cursor is set, as the
        // next test checks.
        assertEquals(View.GONE, callLocator.findViewById(R.id.txt_empty).getVisibility());

        // Clicking the Mumbai row opens its STD result, and the DND button still opens Check DND
        // from this screen.
        shadowOf(calls).performItemClick(1);
        assertEquals("Mumbai", text(Screens.next(callLocator, STDCodeResultActivity.class), R.id.txt_contry));
        callLocator.findViewById(R.id.btn_check_dnd).performClick();
        Screens.next(callLocator, CheckDNDActivity.class);
    }

    @Test
    public void anEmptyCallLogSaysSo() {
        CallerLocatorActivity callLocator = Screens.callLocator();
        assertEquals(View.VISIBLE, callLocator.findViewById(R.id.txt_empty).getVisibility());
    }

    private static String sorted(Object row) {
        return new java.util.TreeMap<>((java.util.Map<?, ?>) row).toString();
    }
}
