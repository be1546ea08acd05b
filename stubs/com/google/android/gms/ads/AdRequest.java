/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real SDK: no ad is ever
 * loaded or shown.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
