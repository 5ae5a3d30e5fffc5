// Stand-in for Google Mobile Ads' interstitial ad, under the name the app uses. It never has an
// ad, so a() (is loaded) is always false, no listener is ever called and the app goes straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
    }

    public void a(AdListener listener) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
