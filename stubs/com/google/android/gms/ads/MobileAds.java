// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This stub is empty, while the SDK starts its initialization here.
     */
    public static void initialize(Context context) {}
}
