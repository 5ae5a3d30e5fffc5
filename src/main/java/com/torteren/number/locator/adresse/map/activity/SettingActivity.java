/*
 * A settings screen with switches for location, incoming calls and outgoing calls, plus rows for
 * notification position, rating, sharing and a more-apps icon. onResume syncs the switches: it
 * refreshes the location flag from the device, reads the three stored flags into the boolean
 * fields and the switches, then applies any call toggle left pending by a trip to the overlay
 * permission screen. The call rows turn a feature off at once but turn it on only when
 * checkOverlayPermission returns true. Otherwise pendingCallType, which onPause keeps while
 * permission is still missing, lets onResume finish the toggle after the user grants it. The
 * location row only flips the stored flag and opens the system location settings.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.extra.GpsStatusChecker;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

/**
 * The boolean fields hold the loaded switch states between onResume and the click handlers, so
 * each row handler decides on or off from its field rather than from the switch.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Index 0 to 2 of the TOP/MIDDLE/BOTTOM choice, read in showNotificationDialog and used as the
     * preselected item.
     */
    int notificationPosition;
    String logTag = "SettingActivity";
    LinearLayout gpsLayout, incomingCallLayout, outgoingCallLayout, rateAppLayout, notificationLayout, shareAppLayout;
    SwitchCompat gpsSwitch, incomingSwitch, outgoingSwitch;
    /**
     * A field so that the single-choice listener, which is created before the dialog exists, can
     * dismiss it.
     */
    AlertDialog notificationDialog;
    /**
     * Copies of the stored flags, loaded in onResume and updated by each toggle; they stay false
     * until the first onResume.
     */
    boolean gpsEnabled, incomingEnabled, outgoingEnabled;
    /**
     * Names the call feature tapped last: "out", "in", or empty for none. onPause with the overlay
     * permission granted, and onResume without it, reset it to empty.
     */
    String pendingCallType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        loadAd(this);
        gpsLayout = (LinearLayout) findViewById(R.id.layout_gps_service);
        incomingCallLayout = (LinearLayout) findViewById(R.id.layout_incommingcall);
        outgoingCallLayout = (LinearLayout) findViewById(R.id.layout_outgoingcall);
        rateAppLayout = (LinearLayout) findViewById(R.id.layout_rateapp);
        shareAppLayout = (LinearLayout) findViewById(R.id.layout_shareapp);
        gpsSwitch = (SwitchCompat) findViewById(R.id.switch_gps);
        incomingSwitch = (SwitchCompat) findViewById(R.id.switch_incomming);
        outgoingSwitch = (SwitchCompat) findViewById(R.id.switch_outgoing);
        notificationLayout = (LinearLayout) findViewById(R.id.layout_notification);
        ImageView back = (ImageView) findViewById(R.id.back2);
        ImageView iv_moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The tap does nothing unless AppState.moreAppsEnabled is true, and any failure is
                    // only logged.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(SettingActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs before onResume, so both flags still print their default false here.
        Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotificationDialog();
            }
        });
        // The switches ignore direct taps and change only through the row handlers and onResume,
        // which keeps each switch matched to its field and stored flag.
        outgoingSwitch.setClickable(false);
        incomingSwitch.setClickable(false);
        gpsSwitch.setClickable(false);
        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme opens the store app; if no activity handles it,
                    // ActivityNotFoundException falls through to the web page for the same package
                    // id.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from building or starting the share chooser is only printed.
                    shareApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Turning off takes effect at once; turning on needs the overlay permission. For example,
        // on API 23+ without it, checkOverlayPermission opens the permission screen and returns
        // false, so the switch stays off. pendingCallType "out" then survives onPause, and
        // onResume turns the feature on if permission was granted meanwhile.
        outgoingCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the branch, even when turning off; onPause clears it again once
                // permission exists.
                pendingCallType = "out";
                if (outgoingEnabled) {
                    outgoingSwitch.setChecked(false);
                    outgoingEnabled = false;
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.outgoingKey, outgoingEnabled);
                } else {
                    if (checkOverlayPermission()) {
                        outgoingSwitch.setChecked(true);
                        outgoingEnabled = true;
                        PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.outgoingKey, outgoingEnabled);
                    }

                }

            }
        });
        // Same flow as the outgoing row, with pending value "in" and incomingKey.
        incomingCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingCallType = "in";
                if (incomingEnabled) {
                    incomingSwitch.setChecked(false);
                    incomingEnabled = false;
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.incomingKey, incomingEnabled);
                } else {
                    if (checkOverlayPermission()) {
                        incomingSwitch.setChecked(true);
                        incomingEnabled = true;
                        PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.incomingKey, incomingEnabled);
                    }


                }
                Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");

            }
        });
        // Either branch flips the stored gpsKey flag and opens the system location settings. On
        // return, onResume calls checkGpsStatus, which overwrites gpsKey with the device's real
        // state, so the value written here does not last past that.
        gpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gpsEnabled) {
                    gpsEnabled = false;
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.gpsKey, gpsEnabled);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    gpsEnabled = true;
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.gpsKey, gpsEnabled);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
                Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
            }
        });

    }

    /**
     * Requests a banner for adView1. The view is hidden if loading fails and shown once the onAdLoaded
     * override runs. Any exception is only printed, so the screen still works without an ad.
     */
    public void loadAd(Activity activity) {


        try {
            // Final so the anonymous listener below can change the view's visibility.
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB").b("FC1F12B005971B393CD5EDDB81B809C5")
                    .b("0E45853B0874EAA6418891AD964CC470").b("2E12C21F72EFC971E41B77F20FF9F45E")
                    .b("FC1F12B005971B393CD5EDDB81B809C5").b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("A2256D5654F4F274C1ACB6DE338E3E37").b("804AD5E93FBBB803E056918F2718766F")
                    .b("74527FD0DD7B0489CFB68BAED192733D").b("77CEFF0EEE993ADEC1334EBAD1CE3591")
                    .b("0D151F430D072F8E1DAA035420E0A955").b("964E578AD387AB3E509F9792E73BBA25")
                    .b("53A3C3F91BC9BD0E0D856F53E6398800").b("8A188E0C7B18819160E9C64D672BFC5B")
                    .b("7377159F8453DCC60F4109F19FA52FFE").b("356CABE2C97DFC8A4879D626056B7603")
                    .b("666B3DD5220F1674F5E2465401A40926").b("EC45B6A428CFB26E69ED771307C929D3")
                    .b("0EC0223576DDAE9A55E86413E40CB519").b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("2D93CC33EEC1E93EC22372A6241036C0").b("A134C4C6B362B8608FCC80626BFE5295")
                    .b("7386F92300CA120A1F61C58D164DDF57").b("110E2B316A899656C5441EDF81D8DAD9")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC").b("B92B2474C42F492497F6CAE4499A15C6")
                    .b("0EC0223576DDAE9A55E86413E40CB519").b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("AF8D6DD6387D97B2CA91F4E072F5CB9F").b("964E578AD387AB3E509F9792E73BBA25")
                    .b("E74102EDA211A1AF7F86200DB8EE3068").b("804AD5E93FBBB803E056918F2718766F")
                    .b("D4DACF43F2AC72340861F93A5CC44B57").b("D63D1C4F0C11666C6B069FC32A0B7F3B")
                    .b("1B50848866CC79C6672341AC921E8C0B").b("F9EBC1840023CB004A83005514278635")
                    .b("0E4F45DD8363715F69A8BD5584059B1B").b("EE18F6D1C3B48818AC9926668A91B9E0")
                    .b("6F5553CDB148BE79C316B7BCBB347660").b("41E9C9F5D1F985FB36C9760EFC8F3916")
                    .b("230d3c6eb83e22cd22b6ae03a79cfd0e").b("51A49E7B1B359D1999E5C85CE4F54978")
                    .b("E56855A0C493CEF11A7098FE6EA840CB").build();

            adView.loadAd(adRequest);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            };

            adView.setAdListener(adListener);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs first so the gpsKey read below reflects the device state refreshed here, not the
        // value the location row wrote.
        checkGpsStatus();
        gpsEnabled = PreferenceHelper.getBoolean(SettingActivity.this, PrefKeys.gpsKey);
        incomingEnabled = PreferenceHelper.getBoolean(SettingActivity.this, PrefKeys.incomingKey);
        outgoingEnabled = PreferenceHelper.getBoolean(SettingActivity.this, PrefKeys.outgoingKey);
        gpsEnabled = PreferenceHelper.getBoolean(SettingActivity.this, PrefKeys.gpsKey);

        // Each switch is set from its flag on every resume, so false flags written by
        // checkOverlayPermission's failure path also show.
        if (gpsEnabled) {
            gpsSwitch.setChecked(true);
        } else gpsSwitch.setChecked(false);


        if (incomingEnabled) {
            incomingSwitch.setChecked(true);
        } else incomingSwitch.setChecked(false);


        if (outgoingEnabled) {
            outgoingSwitch.setChecked(true);
        } else outgoingSwitch.setChecked(false);

        // On API 23+, a pending toggle is dropped when the user came back without granting the
        // overlay permission, so neither call feature turns on without it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(SettingActivity.this)) pendingCallType = "";
        }

        // Back from the overlay permission screen with permission granted: apply the pending toggle
        if (!pendingCallType.equalsIgnoreCase("")) {
            if (pendingCallType.equalsIgnoreCase("out")) {
                outgoingSwitch.setChecked(true);
                outgoingEnabled = true;
                PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.outgoingKey, outgoingEnabled);

            }
            // The two checks are independent, but pendingCallType holds one value at a time, so at
            // most one feature turns on per resume.
            if (pendingCallType.equalsIgnoreCase("in")) {
                incomingSwitch.setChecked(true);
                incomingEnabled = true;
                PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.incomingKey, incomingEnabled);

            }

        }

    }

    /**
     * Sends a plain-text share through the system chooser; the text ends with a store link built
     * from getPackageName(), so it points at the package this build runs as.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mobile Number Locator");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Mobile Number Locator helps you to track any phone number from any country in the world. The city area, state, country and network operator of the phone number will be displayed and the GPS location will be shown on the maps. Download and give us a review.\n https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground clears the pending call toggle, except for the pause caused by
        // opening the overlay permission screen, so that onResume can apply it once granted.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(SettingActivity.this)) pendingCallType ="";
    }

    /**
     * Stores whether location is enabled under gpsKey. The same value goes into the static
     * PrefKeys.gpsEnabled. The local manager is not used afterwards.
     */
    public void checkGpsStatus() {
        // status is only logged; the stored value comes from isEnabled().
        GpsStatusChecker gpsStatusChecker = new GpsStatusChecker(this);
        Log.e(logTag, "CheckGpsStatus: " + gpsStatusChecker.status);
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The static copy and the preference get the same value here, and onResume reads the
        // preference back right after this call.
        PrefKeys.gpsEnabled = gpsStatusChecker.isEnabled();
        PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.gpsKey, PrefKeys.gpsEnabled);
        if (PrefKeys.gpsEnabled == true) {
            Log.e("GPS", "Location Services Is Enabled");
        } else {
            Log.e("GPS", "Location Services Is Disabled");

        }

    }

    /**
     * Shows a single-choice dialog preselected at the stored position, which defaults to 0 (TOP).
     * Picking item n stores n under notificationPositionKey and closes the dialog; for example,
     * tapping MIDDLE stores 1. Cancelling the dialog stores nothing.
     */
    public void showNotificationDialog() {
        notificationPosition = PreferenceHelper.getIntWithDefault(SettingActivity.this, PrefKeys.notificationPositionKey, 0);
        final CharSequence[] items = {"TOP", "MIDDLE", "BOTTOM"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("Select Notification Position");
        builder.setSingleChoiceItems(items, notificationPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        PreferenceHelper.putInt(SettingActivity.this, PrefKeys.notificationPositionKey, 0);
                        notificationDialog.dismiss();
                        break;
                    case 1:
                        PreferenceHelper.putInt(SettingActivity.this, PrefKeys.notificationPositionKey, 1);
                        notificationDialog.dismiss();
                        break;
                    case 2:
                        PreferenceHelper.putInt(SettingActivity.this, PrefKeys.notificationPositionKey, 2);
                        notificationDialog.dismiss();
                        break;

                }
            }
        });
        // Assigned before show, so by the time an item tap reaches the listener, the field holds
        // this dialog.
        notificationDialog = builder.create();
        notificationDialog.show();

    }

    /**
     * Returns true on API below 23 or when the overlay permission is already granted. Otherwise it
     * opens the overlay permission screen for a fixed package URI and returns false, leaving the
     * caller to finish through pendingCallType in onResume. If that screen can't be started, it
     * shows a toast and writes false for both call flags, so the next onResume shows both switches
     * off.
     */
    public boolean checkOverlayPermission() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.torteren.number.locator.adresse.map"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SettingActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.outgoingKey, false);
                    PreferenceHelper.putBoolean(SettingActivity.this, PrefKeys.incomingKey, false);

                }
            } else granted = true;
        } else granted = true;
        return granted;
    }
}
