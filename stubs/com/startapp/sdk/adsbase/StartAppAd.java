// Stand-in for the StartApp SDK: no ad network is here, so nothing is ever shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    /**
     * This stub shows nothing, while the SDK displays an interstitial ad.
     */
    public static void showAd(Context context) {}

    public static void disableSplash() {}
}
