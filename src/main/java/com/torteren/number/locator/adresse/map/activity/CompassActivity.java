/*
 * Shows four compass modes as tiles, and a tap opens StandardCompassActivity,
 * CameraModeCompassActivity, TelescopeCompassActivity or NightModeCompassActivity. Each tap asks
 * the shared MobileNumberLocator instance whether to show an interstitial first. If it should,
 * navigation is handed to a listener on that shared ad. A native ad is requested on every creation
 * and rendered into native_ad_container. onResume calls loadAds() whenever isAdLoaded() reports
 * false.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.torteren.number.locator.adresse.map.MobileNumberLocator;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class CompassActivity extends AppCompatActivity {
    /**
     * The four tappable tiles, each bound in onCreate to one compass activity.
     */
    LinearLayout standardLayout, cameraLayout, telescopeLayout, nightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        // Unlike CheckDNDActivity, no network check is made before this request; a failure only
        // reaches onError, which logs it.
        loadNativeAd();

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the more-apps screen only when AppState allows it. Exceptions are
                    // printed rather than thrown.
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(CompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        standardLayout = (LinearLayout) findViewById(R.id.id_layout_standard);
        cameraLayout = (LinearLayout) findViewById(R.id.id_layout_camera);
        telescopeLayout = (LinearLayout) findViewById(R.id.id_layout_telescope);
        nightLayout = (LinearLayout) findViewById(R.id.id_layout_night);

        // All four tiles follow one flow. If showAd() is false, the target opens at once.
        // Otherwise the listener opens it when onAdClosed() runs or loading fails.
        standardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // False from showAd() means no interstitial is involved, so
                // StandardCompassActivity starts straight away.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    final Intent intent;
                    intent = new Intent(CompassActivity.this, StandardCompassActivity.class);
                    startActivity(intent);
                } else {

                    // On this branch, only the callbacks of this listener on the shared
                    // interstitialAd can start the target. A listener left by an earlier tap is
                    // replaced.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Adds nothing to the base behaviour. The target opens only from
                            // onAdClosed or onAdFailedToLoad.
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Detaching comes before nulling, because this line reads
                            // interstitialAd, which the next line clears. loadAds() then runs with
                            // interstitialAd and adRequest both null.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;

                            MobileNumberLocator.getInstance().loadAds();
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, StandardCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A failed interstitial still leads to the compass screen. This path
                            // keeps interstitialAd and its listener as they are.
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, StandardCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }


                    });
                }


            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera tile: the same flow as the standard tile, with CameraModeCompassActivity
                // as the target.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    final Intent intent;
                    intent = new Intent(CompassActivity.this, CameraModeCompassActivity.class);
                    startActivity(intent);
                } else {

                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Same order as in the standard tile: the listener is removed before
                            // the shared ad is nulled and loadAds() is called.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;

                            MobileNumberLocator.getInstance().loadAds();
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, CameraModeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Failure to load still opens camera mode, without clearing or
                            // reloading the shared ad.
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, CameraModeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }


                    });
                }


            }
        });

        telescopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Telescope tile: the same flow, with TelescopeCompassActivity as the target.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    final Intent intent;
                    intent = new Intent(CompassActivity.this, TelescopeCompassActivity.class);
                    startActivity(intent);
                } else {

                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The listener is detached while interstitialAd is still set, then the
                            // ad and its request are cleared and reloaded.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;

                            MobileNumberLocator.getInstance().loadAds();
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, TelescopeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Failure still opens the telescope screen, as in the other tiles.
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, TelescopeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }


                    });
                }

            }
        });

        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night tile: the same flow, with NightModeCompassActivity as the target. Each
                // tile has three start points (direct, after close and after failure), and a
                // change to the target must reach all three.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    final Intent intent;
                    intent = new Intent(CompassActivity.this, NightModeCompassActivity.class);
                    startActivity(intent);
                } else {

                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Same detach, clear and reload sequence as the other tiles, before
                            // night mode opens.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;

                            MobileNumberLocator.getInstance().loadAds();
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, NightModeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Failure to load still opens night mode.
                            final Intent intent;

                            intent = new Intent(CompassActivity.this, NightModeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }


                    });
                }
            }
        });
    }

    /**
     * nativeAd is a final local so the listener can capture it. The HEIGHT_120 layout is used
     * whatever PrefKeys.screenHeight holds.
     */
    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this,
                getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged, so the container stays empty.
                Log.e("Facebook", "ERRROR"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");

                View adView = NativeAdView.render(CompassActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // Each successful load appends one rendered view to native_ad_container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);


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

    @Override
    protected void onResume() {
        super.onResume();
        // When isAdLoaded() reports false, loadAds() is called on every resume, including the
        // first one after onCreate.
        if (!MobileNumberLocator.getInstance().isAdLoaded()) {
            MobileNumberLocator.getInstance().loadAds();
        }
    }

}
