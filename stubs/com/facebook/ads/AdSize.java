/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real SDK: no ad is
 * ever loaded or shown.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize();
}
