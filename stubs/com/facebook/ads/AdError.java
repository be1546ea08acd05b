/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real SDK: no ad is
 * ever loaded or shown.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
