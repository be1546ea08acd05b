/*
 * Places Facebook Audience Network banners into layouts for the activity it was built with.
 */
package com.selvilia.freedomsongs.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Ads {

    private Activity activity;

    public Ads(Activity activity) {
        this.activity = activity;
    }

    public void loadBannerFacebook(RelativeLayout container, String placementId) {
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_320_50);
        // Added to the container before loading starts; each call adds one more banner view.
        container.addView(adView);
        adView.loadAd();
    }
}
