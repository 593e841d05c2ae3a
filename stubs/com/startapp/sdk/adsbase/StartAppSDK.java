// Stand-in for the StartApp SDK: no ad network is here, so nothing is ever shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {}

    /**
     * This stub is empty, while the SDK starts with the given app id.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {}

    public static void enableReturnAds(boolean enabled) {}
}
