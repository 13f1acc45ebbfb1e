// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
// a() is the ad loaded, c() the ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
