/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real SDK: no ad is ever
 * loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
