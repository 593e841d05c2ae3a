// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This stub's size carries no width or height, while the SDK's SMART_BANNER describes a
     * full-width banner.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
