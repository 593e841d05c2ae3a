// Stand-in for the Unity Ads SDK: no ad network is here, so every call reports its failure.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Each call reports its failure later, posted to the main thread. */
public class UnityAds {
    /**
     * Each enum here holds only the one value that these failures report, while the SDK's enums
     * list several.
     */
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final String NO_NETWORK = "No ad network";

    public static void initialize(Context context, String gameId, boolean testMode,
            final IUnityAdsInitializationListener listener) {
        later(new Runnable() {
            public void run() {
                // This stub never calls onInitializationComplete, which the SDK calls once setup
                // succeeds.
                listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, NO_NETWORK);
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        later(new Runnable() {
            public void run() {
                // This stub never calls onUnityAdsAdLoaded, so a show that follows always fails.
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, NO_NETWORK);
            }
        });
    }

    public static void show(Activity activity, final String placementId, UnityAdsShowOptions options,
            final IUnityAdsShowListener listener) {
        later(new Runnable() {
            public void run() {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, NO_NETWORK);
            }
        });
    }

    private static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
