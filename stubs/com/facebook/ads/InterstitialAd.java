// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements NoFill.Target {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    public void loadAd() {
        NoFill.report(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
