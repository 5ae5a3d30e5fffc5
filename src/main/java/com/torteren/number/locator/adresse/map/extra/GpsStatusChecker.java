package com.torteren.number.locator.adresse.map.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads whether the GPS provider is on, and asks the user to turn it on when it is off.
 */
public class GpsStatusChecker {
    Context context;
    /**
     * The GPS state as last read; the constructor reads it once.
     */
    public boolean status;

    public GpsStatusChecker(Context context) {
        this.context = context;
        checkGpsStatus();
    }

    public void checkGpsStatus() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        status = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isEnabled() {
        checkGpsStatus();
        return status;
    }

    /**
     * With GPS off, a dialog offers the system location settings; with GPS on, nothing shows.
     */
    public void promptEnableGps() {
        if (status) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("GPS is off")
                .setMessage("Turn on GPS to find your location.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
