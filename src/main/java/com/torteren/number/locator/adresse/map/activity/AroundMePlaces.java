/*
 * Shows a vertical list of place kinds, each with an icon, and hands the list and its taps to
 * NearbyPlacesAdapter, while the header offers a back arrow and a more-apps button. The names come
 * from R.array.place_kinds and the icons from placeImages, and both go to the adapter together
 * with this activity.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.adapter.NearbyPlacesAdapter;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

import java.util.Arrays;

/**
 * Lists the kinds of places; NearbyPlacesAdapter searches the tapped kind nearby in Maps.
 */
public class AroundMePlaces extends AppCompatActivity {
    /**
     * One image per entry of R.array.place_kinds, in the same order.
     */
    int[] placeImages = {R.drawable.place_hospital, R.drawable.place_atm, R.drawable.place_bank,
            R.drawable.place_restaurant, R.drawable.place_hotel, R.drawable.place_petrol_pump,
            R.drawable.place_police_station, R.drawable.place_bus_stop};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_me);

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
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
                    // The more-apps button does nothing unless AppState.moreAppsEnabled is set,
                    // and any exception from opening another app is printed and swallowed so the
                    // screen stays up.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(AroundMePlaces.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RecyclerView placeList = (RecyclerView) findViewById(R.id.recycler_places);
        // A LinearLayoutManager with its default vertical orientation lays the kinds out one per
        // row.
        placeList.setLayoutManager(new LinearLayoutManager(this));
        // Arrays.asList wraps the string resource array in a fixed-size list, and the names and
        // placeImages are passed in the same call so the adapter receives both sequences.
        placeList.setAdapter(new NearbyPlacesAdapter(Arrays.asList(getResources().getStringArray(R.array.place_kinds)), placeImages, this));
    }
}
