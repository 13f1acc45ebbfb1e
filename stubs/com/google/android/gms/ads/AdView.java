// Stand-in for the Google Mobile Ads SDK, an ad service: no ad ever loads here.
// c() destroys the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements NoFill.Target {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(this);
    }

    public void c() {
        listener = null;
    }
}
