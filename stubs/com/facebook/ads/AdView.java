/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real SDK: no ad is
 * ever loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    /**
     * Placement id and size are ignored.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No ad comes: the banner stays empty
    public void loadAd() {
    }

    // Nothing was loaded: nothing to free
    public void destroy() {
    }
}
