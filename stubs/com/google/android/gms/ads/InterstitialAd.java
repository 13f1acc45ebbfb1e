// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final NoFill noFill = new NoFill();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        noFill.listener = listener;
    }

    public void loadAd(AdRequest request) {
        noFill.report();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
