// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts "no ad" to whichever listener the ad holds when the main looper runs it. */
final class NoFill {
    interface Target extends Ad {
        AdListener listener();
    }

    static void report(final Target ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener() != null) ad.listener().onError(ad, new AdError());
            }
        });
    }
}
