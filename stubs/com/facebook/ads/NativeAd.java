// Stand-in for Facebook Audience Network's native ad: b() (load) never finds an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void b() {
        // No ad server here: nothing is loaded, so the listener is not called.
    }
}
