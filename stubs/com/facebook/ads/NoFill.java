// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** An ad's listener, told "no ad" on the main looper, so a listener set just after a load hears it. */
final class NoFill implements Runnable {
    private final Ad ad;
    AdListener listener;

    NoFill(Ad ad) {
        this.ad = ad;
    }

    void report() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        if (listener != null) listener.onError(ad, new AdError());
    }
}
