/*
 * Takes a typed number, trims it and lets NumberPlaces choose the result screen, with a toast for
 * an empty field or an unplaced number. The header has back and more-apps buttons, and a second
 * button opens SearchISDActivity.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;

/**
 * Places a typed number on the ISD or STD result screen; the ISD button leads to the code search.
 */
public class SearchNumberActivity extends AppCompatActivity {
    EditText numberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);

        numberInput = (EditText) findViewById(R.id.ed_search_number);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
        Button searchButton = (Button) findViewById(R.id.btn_search);
        Button isdButton = (Button) findViewById(R.id.btn_isd);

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
                        MoreAppOpener.openNextMoreApp(SearchNumberActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops surrounding spaces, so "  98 " is searched as "98" and a field
                // holding only spaces counts as empty, while spaces inside the number are kept.
                String number = numberInput.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(SearchNumberActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // NumberPlaces builds the intent, and null means the number could not be placed,
                // so a toast is shown instead.
                Intent intent = NumberPlaces.resultIntent(SearchNumberActivity.this, number);
                if (intent == null) {
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(intent);
                }
            }
        });
        isdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchNumberActivity.this, SearchISDActivity.class));
            }
        });
    }
}
