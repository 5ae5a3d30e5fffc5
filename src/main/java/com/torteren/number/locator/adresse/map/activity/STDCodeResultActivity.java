/*
 * Shows one STD code lookup result: the "code" and "city" strings from the launching intent go
 * into two text views, and a native ad is added below them if it loads. The back and more-apps
 * buttons behave as on the other screens.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class STDCodeResultActivity extends AppCompatActivity {
    TextView countryText, stdText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcode_result);

        loadNativeAd();


        countryText = (TextView) findViewById(R.id.txt_contry);
        stdText = (TextView) findViewById(R.id.txt_std);

        // getStringExtra returns null when the launching intent has no such extra.
        String code = getIntent().getStringExtra("code");
        String city = getIntent().getStringExtra("city");

        ImageView img_back = (ImageView) findViewById(R.id.back);
        ImageView img_menu = (ImageView) findViewById(R.id.iv_moreapp);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The more-apps button does nothing unless the shared flag is set, and any
                    // exception from opening the next app is printed and not passed on.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(STDCodeResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The city goes into the txt_contry view and the code into txt_std.
        countryText.setText(city);
        stdText.setText(code);

    }

    /**
     * Requests a native ad for the unit id held in resources. It is rendered at the HEIGHT_120
     * size and added to native_ad_container only inside onAdLoaded(). The other callbacks only log,
     * so the container stays empty when loading fails.
     */
    private void loadNativeAd() {
        // The ad unit id comes from string resources, so changing it needs no code change.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook", "ERRROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");
                // The view is rendered from the ad only after it has loaded, and the container is
                // looked up at that point.
                final View view = NativeAdView.render(STDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(view);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });

        nativeAd.loadAd();


    }
}
