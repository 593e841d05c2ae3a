// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        failLater(new Runnable() {
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(new LoadAdError("No ad network"));
            }
        });
    }

    static void failLater(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public boolean isLoaded() {
        // This value is fixed false, while the SDK's returns true once loadAd fills.
        return false;
    }

    /** Nothing is loaded, so nothing shows. */
    public void show() {}
}
