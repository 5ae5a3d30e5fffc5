/*
 * Serves as the start menu, where six tiles open the caller locator, GPS tracker, number search,
 * nearby places, settings and app centre screens. onCreate saves the display size to PrefKeys,
 * asks for any missing runtime permissions and records whether GPS is on, then wires the tiles.
 * Five of the tiles share one pattern: when MobileNumberLocator.showAd() returns false the target
 * screen opens at once, otherwise a listener on the shared interstitial opens it after the ad
 * closes or fails. onResume reloads ads when none is loaded, and back shows an exit dialog whose
 * Yes button follows the same ad pattern before finishing.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torteren.number.locator.adresse.map.MobileNumberLocator;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.PrefKeys;
import com.torteren.number.locator.adresse.map.share.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * The six menu tiles; each gets one click listener in onCreate.
     */
    LinearLayout callLocatorLayout, gpsTrackerLayout, searchNumberLayout, aroundMeLayout, settingsLayout, appCenterLayout;

    /**
     * Static, and replaced by a new PrefStore each time onCreate runs.
     */
    public static PrefStore prefsManager;

    LocationManager locationManager;

    /**
     * Filled by checkPermissions with the permissions not yet granted; requestPermissions turns it
     * into the array sent to the system.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult; results that carry any other code are
     * ignored.
     */
    private int REQUEST_ID_MULTIPLE_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        prefsManager = new PrefStore(MainActivity.this);

        callLocatorLayout = (LinearLayout) findViewById(R.id.id_layout_calllocator);
        gpsTrackerLayout = (LinearLayout) findViewById(R.id.id_layout_GPSTracker);
        searchNumberLayout = (LinearLayout) findViewById(R.id.id_layout_searchnumber);
        aroundMeLayout = (LinearLayout) findViewById(R.id.id_layout_aroundmeplaces);
        settingsLayout = (LinearLayout) findViewById(R.id.id_layout_setting);
        appCenterLayout = (LinearLayout) findViewById(R.id.id_layout_appcenter);

        Display dis = getWindow().getWindowManager().getDefaultDisplay();

        // HomePageActivity relies on this pairing, e.g. a 1080 by 1920 portrait display gives
        // screenWidth 1080 and screenHeight 1920.
        PrefKeys.screenHeight = dis.getHeight();
        PrefKeys.screenWidth = dis.getWidth();

        // requestPermissions already calls checkPermissions, and the second call clears and
        // rebuilds the same list, so nothing is duplicated. The permission request does not block,
        // so checkGpsStatus runs whatever the user later answers.
        requestPermissions();
        checkPermissions();
        checkGpsStatus();

        // Each listener starts its screen from MainActivity.this, because inside the anonymous
        // listener plain this refers to the listener.
        callLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd decides the route. False opens CallerLocatorActivity now, while true
                // leaves the opening to the listener set below, so the screen appears only once
                // the ad reports back.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                    MainActivity.this.startActivity(intent);
                } else {
                    // An interstitial is on screen: continue once it is closed or has failed
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The listener is cleared before the interstitialAd field is set to
                            // null, since the object can no longer be reached through the field
                            // afterwards. adRequest is nulled as well, and loadAds then runs with
                            // both fields empty.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();

                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failure still opens the screen, without resetting interstitialAd
                            // or calling loadAds as the close path does.
                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            MainActivity.this.startActivity(intent);
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });
                }
            }
        });
        gpsTrackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the caller locator tile, here for GPSTrackerActivity.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                    MainActivity.this.startActivity(intent);
                } else {
                    // When showAd returned true, interstitialAd must be non-null here, since its
                    // setAdListener is called directly; the new listener replaces any set by an
                    // earlier tap.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Clear, drop and reload the shared ad before opening the tracker, as
                            // in the caller locator listener.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();

                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Here the superclass call comes first, while the other failure
                            // handlers make it last; the screen opens either way.
                            super.onAdFailedToLoad(i);
                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });
                }
            }
        });
        searchNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing again, here for SearchNumberActivity.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                    MainActivity.this.startActivity(intent);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();

                            // The search screen starts only after the shared ad has been reset and
                            // loadAds called.
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failure opens the search screen without resetting the shared ad.
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            MainActivity.this.startActivity(intent);
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });
                }
            }
        });
        aroundMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile also plays a slide transition right after each startActivity, in all
                // three routes.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                    MainActivity.this.startActivity(intent);
                    // overridePendingTransition must follow startActivity to apply to that launch.
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();

                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            MainActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            MainActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });
                }
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are gated twice: first by the ad, then, on API level M and later, by
                // the permission to draw over other apps.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without the overlay permission the tap opens the system screen for
                        // granting it instead of SettingActivity. canDrawOverlays is read at tap
                        // time, so after granting, the user has to tap again to reach settings.
                        if (!Settings.canDrawOverlays(MainActivity.this)) {
                            try {
                                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                // The URI names the package whose overlay permission screen is
                                // shown.
                                myIntent.setData(Uri.parse("package:com.torteren.number.locator.adresse.map"));
                                MainActivity.this.startActivity(myIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
                                PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.afterCallKey, false);
                                PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.outgoingKey, false);
                                PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.incomingKey, false);
                            }
                        } else {
                            // With the permission granted, settings open with the same slide used
                            // by the nearby places tile.
                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            MainActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        MainActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                    }
                } else {
                    // The overlay check inside this listener is made when the ad callback runs,
                    // not when the tile was tapped.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // After the ad closes, the shared ad is reset and reloaded, and then
                            // the same overlay check as in the direct route runs.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadAds();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        myIntent.setData(Uri.parse("package:com.torteren.number.locator.adresse.map"));
                                        MainActivity.this.startActivity(myIntent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
                                        // Same fallback as in the direct route: a toast, and the
                                        // three flags passed as false.
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.afterCallKey, false);
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.outgoingKey, false);
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.incomingKey, false);
                                    }
                                } else {
                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    MainActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failure runs the same overlay check, and the superclass call comes
                            // last.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        myIntent.setData(Uri.parse("package:com.torteren.number.locator.adresse.map"));
                                        MainActivity.this.startActivity(myIntent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.afterCallKey, false);
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.outgoingKey, false);
                                        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.incomingKey, false);
                                    }
                                } else {
                                    // The permission is already granted, so settings open directly
                                    // after the failed ad.
                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    MainActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });
                }
            }
        });
        appCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing while AppState.moreAppsEnabled is false.
                if (AppState.moreAppsEnabled) {
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores whether the GPS provider is on, both in PrefKeys.gpsEnabled and in preferences
     * under gpsKey.
     */
    public void checkGpsStatus() {
        // The LocationManager is fetched again on each call and kept in the field.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is asked, so network-based location being on does not count here.
        PrefKeys.gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        PreferenceHelper.putBoolean(MainActivity.this, PrefKeys.gpsKey, PrefKeys.gpsEnabled);
        // The branch only picks which message is logged.
        if (PrefKeys.gpsEnabled) {
            Log.e("GPS", "Location Services Is Enabled");
        } else {
            Log.e("GPS", "Location Services Is Disabled");
        }
    }

    private void requestPermissions() {
        try {
            // checkPermissions both reports and fills listPermissionsNeeded, so it must run before
            // the list becomes an array. When everything is granted, no request is made.
            if (!checkPermissions()) {
                ActivityCompat.requestPermissions(MainActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkPermissions() {
        // Cleared first, so repeated calls leave one entry per missing permission instead of
        // growing the list.
        listPermissionsNeeded.clear();
        // Seven permissions are checked, and call log and contacts are each checked for read and
        // write access as separate permissions.
        int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        int readCallLog = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALL_LOG);
        int writeCallLog = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALL_LOG);

        int accessfineLocation = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        int readContact = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS);
        int writeContact = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CONTACTS);


        int readPhoneState = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);

        // Missing permissions are appended in a fixed order: camera, read call log, read contacts,
        // write call log, write contacts, fine location, phone state. If only location and phone
        // state are missing, the list is ACCESS_FINE_LOCATION then READ_PHONE_STATE, so
        // grantResults[0] in onRequestPermissionsResult refers to location.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readCallLog != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }
        if (readContact != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (writeCallLog != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
        }
        if (writeContact != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (accessfineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        // Logged on each check, for example as an empty list when all seven are granted.
        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);

        // Returns true only when nothing is missing.
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the menu calls loadAds, but only when isAdLoaded reports false.
        if (!MobileNumberLocator.getInstance().isAdLoaded()) {
            MobileNumberLocator.getInstance().loadAds();
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Built anew on every back press; the dialog's buttons decide whether the activity
            // finishes.
            final Dialog descriptionDialog = new Dialog(this);
            // Removes the title bar; requestWindowFeature has to come before setContentView.
            descriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            descriptionDialog.setContentView(R.layout.dialog_exittwo);
            // The width is 95 percent of the screen width in pixels, truncated, so a 1080 pixel
            // wide screen gives 1026. The height wraps the content.
            descriptionDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Back dismisses the dialog, but a touch outside it does not.
            descriptionDialog.setCancelable(true);
            descriptionDialog.setCanceledOnTouchOutside(false);
            descriptionDialog.show();
            // The buttons are looked up on the dialog, since they belong to its content view and
            // not to the activity's.
            Button tvno = (Button) descriptionDialog.findViewById(R.id.tv_notwo);
            Button tvyes = (Button) descriptionDialog.findViewById(R.id.tv_yestwo);
            Button tvrate = (Button) descriptionDialog.findViewById(R.id.tv_ratetwo);
            tvrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the store opens.
                    descriptionDialog.dismiss();
                    try {
                        // Opens this app's store listing through the market scheme. When no app
                        // handles that, ActivityNotFoundException leads to the web address
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            tvno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No only closes the dialog and leaves the menu open.
                    descriptionDialog.dismiss();
                }
            });
            tvyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes follows the ad routing. With no ad the activity finishes at once with
                    // the reverse slide; with an ad the dialog stays open until the ad closes or
                    // fails.
                    if (!MobileNumberLocator.getInstance().showAd()) {
                        MainActivity.this.finish();
                        // The reverse slide pairs with the right-in, left-out slide used when
                        // opening screens.
                        overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                        descriptionDialog.dismiss();
                    } else {
                        // The dialog stays showing while the ad is up and is dismissed only after
                        // finish is called.
                        MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                // Same reset and reload of the shared ad as in the tile listeners,
                                // done before finishing.
                                MobileNumberLocator.getInstance().interstitialAd = null;
                                MobileNumberLocator.getInstance().adRequest = null;
                                MobileNumberLocator.getInstance().loadAds();

                                MainActivity.this.finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                descriptionDialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failure finishes the activity without resetting the shared ad.
                                MainActivity.this.finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                descriptionDialog.dismiss();
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the dialog is swallowed, and since super.onBackPressed
            // is never called, back then does nothing.
            e.getMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for this screen's request code are handled; when the first entry is
        // granted, nothing further is done.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // An empty result, or a first entry that is not granted, shows a toast and asks
                // again for whatever is still missing, unless the user chose never to be asked
                // again: the system then refuses at once, and asking again would loop.
                Toast.makeText(MainActivity.this, "Permission is require!", Toast.LENGTH_LONG).show();
                if (grantResults.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[0])) {
                    requestPermissions();
                }
            }
        }
    }
}
