// Stand-in for the AdMob SDK: no ad network is here, so nothing is ever filled.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    /**
     * This stub keeps only a message, while the SDK's error also carries a code and a domain.
     */
    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
