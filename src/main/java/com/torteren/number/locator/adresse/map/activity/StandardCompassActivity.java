/*
 * Shows a compass image wired to a CompassController, along with a banner ad, a back button and a
 * more-apps button. onCreate builds the controller and hands it the compass ImageView. onResume
 * starts the controller, and onPause and onStop stop it, so it runs only while the screen is in
 * the foreground. loadAd is called once from onCreate after setContentView, because it looks up
 * the ad view in the inflated layout.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class StandardCompassActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so the start and stop calls in the later lifecycle callbacks find it
     * non-null.
     */
    private CompassController compassSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_compass);
        // Must follow setContentView, since loadAd looks up adView1 in this layout; before that
        // the lookup returns null, and the resulting exception would only be printed.
        loadAd(StandardCompassActivity.this);
        this.compassSensor = new CompassController(this);
        // The view is handed over by assigning the controller's field directly, before onResume
        // calls start.
        this.compassSensor.compassImage = (ImageView) findViewById(R.id.compass);

        ImageView back = (ImageView) findViewById(R.id.back);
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
                    // The flag is read at click time, so a change to it takes effect without
                    // rebuilding the listener, and when it is false the tap does nothing.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(StandardCompassActivity.this);
                    }

                } catch (Exception e) {
                    // Any exception from opening the next app is printed, and the activity stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with start in onResume, so the controller is stopped each time the activity leaves
        // the foreground.
        this.compassSensor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.compassSensor.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        // onPause has already run before onStop, so stop is called a second time on the way to the
        // background.
        this.compassSensor.stop();
    }

    /**
     * Builds an AdRequest and loads it into the adView1 banner. It then attaches a listener that
     * shows the banner when an ad loads and hides it with GONE when loading fails. Any exception,
     * such as a null view when the layout has no adView1, is caught and printed, so the screen
     * still works without an ad.
     */
    public void loadAd(Activity activity) {
        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("2E12C21F72EFC971E41B77F20FF9F45E")
                    .b("0E45853B0874EAA6418891AD964CC470")
                    .b("FC1F12B005971B393CD5EDDB81B809C5")
                    .b("FC1F12B005971B393CD5EDDB81B809C5")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("A2256D5654F4F274C1ACB6DE338E3E37")
                    .b("804AD5E93FBBB803E056918F2718766F")
                    .b("74527FD0DD7B0489CFB68BAED192733D")
                    .b("77CEFF0EEE993ADEC1334EBAD1CE3591")
                    .b("0D151F430D072F8E1DAA035420E0A955")
                    .b("964E578AD387AB3E509F9792E73BBA25")
                    .b("53A3C3F91BC9BD0E0D856F53E6398800")
                    .b("8A188E0C7B18819160E9C64D672BFC5B")
                    .b("7377159F8453DCC60F4109F19FA52FFE")
                    .b("356CABE2C97DFC8A4879D626056B7603")
                    .b("666B3DD5220F1674F5E2465401A40926")
                    .b("EC45B6A428CFB26E69ED771307C929D3")
                    .b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("2D93CC33EEC1E93EC22372A6241036C0")
                    .b("A134C4C6B362B8608FCC80626BFE5295")
                    .b("7386F92300CA120A1F61C58D164DDF57")
                    .b("110E2B316A899656C5441EDF81D8DAD9")
                    .b("2033F73D26DDCBE8172C3AAE693AFCEC")
                    .b("B92B2474C42F492497F6CAE4499A15C6")
                    .b("0EC0223576DDAE9A55E86413E40CB519")
                    .b("E185CE7D452BBC401EFFB879A9EAA6D8")
                    .b("AF8D6DD6387D97B2CA91F4E072F5CB9F")
                    .b("964E578AD387AB3E509F9792E73BBA25")
                    .b("E74102EDA211A1AF7F86200DB8EE3068")
                    .b("804AD5E93FBBB803E056918F2718766F")
                    .b("D4DACF43F2AC72340861F93A5CC44B57")
                    .b("D63D1C4F0C11666C6B069FC32A0B7F3B")
                    .b("1B50848866CC79C6672341AC921E8C0B")
                    .b("F9EBC1840023CB004A83005514278635")
                    .b("0E4F45DD8363715F69A8BD5584059B1B")
                    .b("EE18F6D1C3B48818AC9926668A91B9E0")
                    .b("6F5553CDB148BE79C316B7BCBB347660")
                    .b("41E9C9F5D1F985FB36C9760EFC8F3916")
                    .b("230d3c6eb83e22cd22b6ae03a79cfd0e")
                    .b("51A49E7B1B359D1999E5C85CE4F54978")
                    .b("E56855A0C493CEF11A7098FE6EA840CB")
                    .a();

            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // GONE rather than INVISIBLE also frees the space the banner took in the
                    // layout.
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
                    // Makes the banner visible again if an earlier failure had set it to GONE.
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
