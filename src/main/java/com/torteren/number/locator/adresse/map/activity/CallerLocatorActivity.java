/*
 * Reads the call log when the screen is created, turns each call into a two-line row of caller and
 * place, and opens that number's result screen on a tap. showCalls fills callNumbers in the same
 * order as the rows, so a row's position indexes its number. NumberPlaces both places each number
 * and picks the result screen. The back, more-apps, call-blocker and DND buttons are wired in
 * onCreate before showCalls runs.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.model.CityCode;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's call log, newest first, each call with its number's place. A tap opens the number's
 * result screen; two buttons lead to the call blocker and the DND check.
 */
public class CallerLocatorActivity extends AppCompatActivity {
    ListView callList;
    TextView emptyText;
    /**
     * Raw numbers parallel to the list rows: index i is the number shown in row i, and the item
     * click handler reads it by position.
     */
    List<String> callNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_locator);

        callList = (ListView) findViewById(R.id.list_calls);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
        Button callBlockerButton = (Button) findViewById(R.id.btn_call_blocker);
        Button checkDndButton = (Button) findViewById(R.id.btn_check_dnd);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opening another app only happens while AppState.moreAppsEnabled is set, and
                    // a failure is printed rather than closing the screen.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(CallerLocatorActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        callBlockerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallerLocatorActivity.this, CallBlockActivity.class));
            }
        });
        checkDndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallerLocatorActivity.this, CheckDNDActivity.class));
            }
        });
        callList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null intent means the number could not be placed, so a toast shows and nothing
                // is started.
                Intent intent = NumberPlaces.resultIntent(CallerLocatorActivity.this, callNumbers.get(position));
                if (intent == null) {
                    Toast.makeText(CallerLocatorActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(intent);
                }
            }
        });
        // showCalls runs only here, so the list reflects the call log as it was when the screen
        // was created and is not refreshed on returning from the blocker or DND screens.
        showCalls();
    }

    void showCalls() {
        List<Map<String, String>> rows = new ArrayList<>();
        // The list is cleared so that rows and callNumbers start empty together and stay
        // index-aligned.
        callNumbers.clear();
        try {
            // Only the number and cached name are read, newest call first by DATE descending, and
            // a number called several times appears once per call.
            Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME}, null, null,
                    CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    String name = cursor.getString(1);
                    CityCode place = NumberPlaces.findPlace(this, number);
                    Map<String, String> row = new HashMap<>();
                    // A row shows the cached contact name when there is one, and a null or empty
                    // name falls back to the number itself, so an unsaved caller is listed by
                    // their digits.
                    row.put("caller", name == null || name.isEmpty() ? number : name);
                    // A number NumberPlaces cannot place gets "Unknown place" instead of a blank
                    // second line.
                    row.put("place", place == null ? "Unknown place" : place.getName());
                    rows.add(row);
                    callNumbers.add(number);
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // The call log permission is asked for on the main screen.
            e.printStackTrace();
        }
        // simple_list_item_2 maps the "caller" key to text1 and "place" to text2, and these keys
        // must match the ones put into each row above.
        callList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"caller", "place"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Without the call log permission the catch leaves rows empty, so the empty text shows
        // just as it would for an empty log.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
