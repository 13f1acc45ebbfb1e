// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts "no fill" to whichever listener the ad holds when the main looper runs it. */
final class NoFill {
    /** The SDK's error code for a request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    interface Target {
        AdListener listener();
    }

    static void report(final Target ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener() != null) ad.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
