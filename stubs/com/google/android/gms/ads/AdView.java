// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever filled, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize size) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        InterstitialAd.failLater(new Runnable() {
            public void run() {
                // This stub never calls onAdLoaded, which the SDK calls when a request fills.
                if (listener != null) listener.onAdFailedToLoad(new LoadAdError("No ad network"));
            }
        });
    }
}
