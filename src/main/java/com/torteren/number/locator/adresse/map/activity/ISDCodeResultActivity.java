/*
 * Displays a name and a code passed in the intent extras "city" and "code", together with a back
 * button, a more-apps button and a native ad. The ad is requested first in onCreate and is drawn
 * into native_ad_container only when its load callback fires, independent of the text set below.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class ISDCodeResultActivity extends AppCompatActivity {
    /**
     * Both views are looked up in onCreate after setContentView and filled at its end.
     */
    TextView countryText, stdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_result);

        loadNativeAd();

        countryText = (TextView) findViewById(R.id.txt_contry);
        stdText = (TextView) findViewById(R.id.txt_std);

        // Either extra may be missing, in which case getStringExtra returns null.
        String code = getIntent().getStringExtra("code");
        String city = getIntent().getStringExtra("city");

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView iv_moreapps = (ImageView) findViewById(R.id.iv_moreapp);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back arrow through onBackPressed, so it behaves like the
                // system back key.
                onBackPressed();
            }
        });

        iv_moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // More apps opens only while AppState.moreAppsEnabled is true. Any exception is
                    // caught so a tap cannot end the screen.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(ISDCodeResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // countryText gets the city extra and stdText gets the code extra.
        countryText.setText(city);
        stdText.setText(code);
    }

    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        // The listener is set before nativeAd.loadAd() is called.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.e("Facebook", "ERRROR" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Load");
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(ISDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // The container is looked up only when an ad arrives, so a failed load leaves it
                // untouched; onError only logs.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });
        // Loading runs in the background, and onAdLoaded or onError is called later, after
        // onCreate has returned.
        nativeAd.loadAd();
    }
}
