// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final NoFill noFill = new NoFill(this);

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        noFill.listener = listener;
    }

    public void loadAd() {
        noFill.report();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
