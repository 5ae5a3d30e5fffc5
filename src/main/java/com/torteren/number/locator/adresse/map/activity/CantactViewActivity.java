/*
 * Shows the activity_cantact_view layout and nothing else, with no listeners and no state of its
 * own.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torteren.number.locator.adresse.map.R;

public class CantactViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cantact_view);
    }

}
