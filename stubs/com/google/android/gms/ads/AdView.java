// Stand-in for Google Mobile Ads' banner view: an empty frame that never has an ad to show, so it
// takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad server here: nothing is loaded and the view stays empty.
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
