// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
// A load reports no ad, so the getters have nothing to give.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final NoFill noFill = new NoFill(this);

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        noFill.listener = listener;
    }

    public void loadAd() {
        noFill.report();
    }

    public void unregisterView() {
    }

    public void destroy() {
        noFill.listener = null;
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
