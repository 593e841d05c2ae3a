/*
 * Process-wide setup that runs before any activity. It initializes AdMob, StartApp and Unity Ads
 * and records the first-launch time in the stopwatch preferences. That age and the day of the
 * month decide whether the StartApp splash stays enabled and whether an application-level
 * interstitial is loaded. MainActivity reads the static isLoaded and currentTime fields and calls
 * showAds through the static instance, so it depends on onCreate having run first.
 */
package daltevo.stopwatchtimer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;

public class SimpleApplication extends Application {
    /**
     * Set in onCreate; getSimpleAppApplication returns null before that.
     */
    private static SimpleApplication SimpleAppApplication;
    /**
     * How many times showAds has run, saved under first_ads; read at startup and incremented in
     * showAds.
     */
    public static int count;
    InterstitialAd interstitialAd;
    /**
     * When MainActivity last offered an ad on a back press. It starts at class load, so presses in
     * the first 8 seconds show none.
     */
    public static long currentTime =System.currentTimeMillis();
    public static long start_Time=System.currentTimeMillis();
    Handler handler=new Handler();
    public static SimpleApplication getSimpleAppApplication() {
        return SimpleAppApplication;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        SimpleAppApplication = this;
        MobileAds.initialize(this);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("stopwatch", Context.MODE_PRIVATE);
        count = sharedPreferences.getInt("first_ads", 0);
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppSDK.init(this, ID.STARTAPP, false);
        StartAppSDK.enableReturnAds(false);
        // On first launch the default, now, is stored; on later launches the saved value is read
        // back and written again unchanged, so start_Time stays the first launch.
        start_Time = Long.parseLong(sharedPreferences.getString("start_time", System.currentTimeMillis()+""));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("start_time",start_Time+"");
        editor.commit();

        long millisSinceFirstLaunch = System.currentTimeMillis()-start_Time;
        Calendar calendar = Calendar.getInstance();
        // 172800 seconds is 2 × 24 × 3600, two days.
        long secondsSinceFirstLaunch =millisSinceFirstLaunch/1000;
        System.out.println("CCC_ADS Difference application: "+millisSinceFirstLaunch);
        // After two days since first launch, the splash stays enabled only on odd days of the month
        if(secondsSinceFirstLaunch>172800) {
            // For example, three days after first launch, the 14th of the month disables the
            // splash while the 15th keeps it.
            int day = calendar.get(Calendar.DATE);
            if (day % 2 == 0){
                System.out.println("CCC_ADS Disable splash startapp..... "+day);
                StartAppAd.disableSplash();
            }
        } else{
            StartAppAd.disableSplash();
        }
        // Unity Ads initialization
        UnityAds.initialize(this, ID.unityID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                System.out.println("Unity_Ads initialization complete");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                System.out.println("Unity_Ads initialization failed: [" + unityAdsInitializationError + "] " + message);
            }
        });
        interstitialAd=new InterstitialAd(SimpleAppApplication);
        interstitialAd.setAdUnitId(ID.fullscreen_id);
        System.out.println("CCC_ADS Difference application: "+millisSinceFirstLaunch);
        // Uses the same gate as the splash: after two days, on even days, the interstitial is
        // loaded while the splash is off. Before two days neither is shown.
        if(secondsSinceFirstLaunch>172800) {
            int day = calendar.get(Calendar.DATE);
            if(day%2==0) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loaderror) {
                super.onAdFailedToLoad(loaderror);
                System.out.println("CCC_ADS ADS error ============"+loaderror.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // MainActivity checks this flag first on a back press and calls showAds while it
                // is true.
                isLoaded=true;
                System.out.println("CCC_ADS ADS LOADED ============");
            }
            public void onAdClosed() {
                super.onAdClosed();
                // Each close reloads without the day check, so after the first load the
                // interstitial keeps coming back for the rest of the process.
                isLoaded=false;
                // Load the next interstitial ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    public static boolean isLoaded=false;
    /**
     * Posts to the handler, built on the main thread with the application, so show runs there. The
     * counter is incremented and saved before showing, and any exception is only logged.
     */
    public void showAds(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("CCC_ADS Show ADS:=======");
                try{
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("stopwatch", Context.MODE_PRIVATE);
                    count = sharedPreferences.getInt("first_ads", 0);
                    count++;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("first_ads", count);
                    editor.commit();
                    System.out.println("CCC_ADS Show ADS:1111111111111111");
                    interstitialAd.show();
                }catch (Exception e){
                    System.out.println("CCC_ADS FAILED ADS:=======");
                }
            }
        });

    }

}
