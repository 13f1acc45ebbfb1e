// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
// Its field a holds the loaded ad: a.a() tells whether one is loaded, a.c() shows it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final Loaded a = new Loaded();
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

    public static class Loaded {
        public boolean a() {
            return false;
        }

        public void c() {
        }
    }
}
