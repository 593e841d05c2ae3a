// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
