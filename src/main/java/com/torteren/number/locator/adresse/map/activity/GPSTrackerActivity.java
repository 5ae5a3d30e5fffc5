/*
 * Listens to the GPS provider only while the screen is in the foreground: onResume shows the last
 * known fix and requests updates, and onPause removes them. Every fix goes through showLocation,
 * which stores it in lastLocation, prints latitude and longitude, and reverse-geocodes one
 * address. The map button reads lastLocation, so it does nothing until a first fix has arrived.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.extra.GpsStatusChecker;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

import java.util.List;
import java.util.Locale;

/**
 * Shows the device's position from the GPS provider, with its address where the Geocoder has one.
 * With GPS off, GpsStatusChecker asks the user to turn it on.
 */
public class GPSTrackerActivity extends AppCompatActivity implements LocationListener {
    TextView latitudeText, longitudeText, addressText;
    LocationManager locationManager;
    /**
     * The last fix shown on screen. It is null until the first non-null fix and is kept across
     * pause and resume.
     */
    Location lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_tracker);

        latitudeText = (TextView) findViewById(R.id.txt_latitude);
        longitudeText = (TextView) findViewById(R.id.txt_longitude);
        addressText = (TextView) findViewById(R.id.txt_address);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
        Button mapButton = (Button) findViewById(R.id.btn_show_map);
        Button compassButton = (Button) findViewById(R.id.btn_compass);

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
                    // The more-apps button only acts while AppState.moreAppsEnabled is set, and
                    // any exception is printed and swallowed.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(GPSTrackerActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastLocation != null) {
                    // The coordinates are used both as the centre and as the query, so a fix at
                    // 12.5, 77.1 becomes "geo:12.5,77.1?q=12.5,77.1".
                    String position = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position)));
                }
            }
        });
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GPSTrackerActivity.this, CompassActivity.class));
            }
        });

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // promptEnableGps is the only GPS check, and the requests in onResume go ahead either way
        // and receive no fixes while GPS stays off.
        GpsStatusChecker gpsStatusChecker = new GpsStatusChecker(this);
        gpsStatusChecker.promptEnableGps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The last known fix fills the screen at once and may be old. A null one is ignored by
            // showLocation.
            showLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            // Updates come at most every 5000 ms and only after a move of at least 10 metres.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
        } catch (SecurityException e) {
            // The location permission is asked for on the main screen.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the request in onResume, so GPS updates stop while another screen is in
        // front.
        locationManager.removeUpdates(this);
    }

    void showLocation(Location location) {
        // A null fix leaves the texts and lastLocation as they were.
        if (location == null) {
            return;
        }
        lastLocation = location;
        latitudeText.setText("Latitude: " + location.getLatitude());
        longitudeText.setText("Longitude: " + location.getLongitude());
        try {
            // The lookup runs on the main thread and asks for at most one address.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? "\n" : "").append(address.getAddressLine(i));
                }
                addressText.setText(lines.toString());
            }
        } catch (Exception e) {
            // No geocoder service or no network: the address stays blank.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        showLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
