// Stand-in for Facebook Audience Network's native ad: loadAd() never finds an ad, so the
// listener is never called.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
