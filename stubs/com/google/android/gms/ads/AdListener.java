// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdClosed() {}
}
