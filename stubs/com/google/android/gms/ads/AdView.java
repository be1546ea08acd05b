/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real SDK: no ad is ever
 * loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // No ad comes: the banner stays empty
    public void loadAd(AdRequest adRequest) {
    }
}
