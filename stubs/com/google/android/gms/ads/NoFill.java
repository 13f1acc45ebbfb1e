// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** An ad's listener, told "no fill" on the main looper, so a listener set just after a load hears it. */
final class NoFill implements Runnable {
    /** The SDK's error code for a request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdListener listener;

    void report() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}
