// Stand-in for Google Mobile Ads' interstitial ad, under the name the app uses. It never has an
// ad, so a() (is loaded) is always false and the app goes straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private String adUnitId;
    private AdListener adListener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdRequest request) {
        // No ad server here: nothing is loaded.
    }

    public void a(AdListener listener) {
        adListener = listener;
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public boolean a() {
        return false;
    }

    public void b() {
        // Nothing to show.
    }
}
