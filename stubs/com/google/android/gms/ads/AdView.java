// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final NoFill noFill = new NoFill();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        noFill.listener = listener;
    }

    public void loadAd(AdRequest request) {
        noFill.report();
    }

    public void destroy() {
        noFill.listener = null;
    }
}
