// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
// a(context, appId) starts the SDK; there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void a(Context context, String appId) {
    }
}
