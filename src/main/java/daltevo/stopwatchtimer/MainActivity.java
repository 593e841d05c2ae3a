/*
 * Runs the stopwatch screen: a Timer holds the state, and TimerUpdater, posted on the main-thread
 * handler while the activity is resumed, re-reads it every 27 ms and writes the formatted minutes,
 * seconds and milliseconds into three TextViews. The start/stop and reset buttons change the
 * Timer, then call updateResetButton so the reset button's visibility matches the new state. An
 * AdMob banner is tried first, and the StartApp banner takes its place if the load fails. A back
 * press may show one ad, chosen from four sources and shared with SimpleApplication through its
 * static currentTime and isLoaded. It then always schedules an exit dialog.
 */
package daltevo.stopwatchtimer;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class MainActivity extends AppCompatActivity
{

    static boolean hasStarted = false;
    TextView minute_timeView;
    TextView second_timeView;
    TextView millisecond_timeView;
    ImageButton reset_btn;

    float dpScale;
    /**
     * Created in onCreate, which runs before onResume first posts the updater, so the updater
     * always finds it set.
     */
    Timer stopwatch;
    AdView adView;
    InterstitialAd interstitialAd;
    RelativeLayout adLayout;

    RelativeLayout startapp_view;
    /**
     * A formatter of its own for copyTimer, so copying reads the timer afresh and leaves
     * displayFormatter's buffers, which the updater fills, untouched.
     */
    TimeFormatter snapshot = new TimeFormatter();

    /**
     * Last whole-second count the updater saw; starting at -1 makes the first run invalidate the
     * views.
     */
    long lastSeconds = -1;
    long lastTime = -1;

    /**
     * Posted in onResume and re-posts itself every 27 ms; onPause removes it, so ticking stops
     * while the screen is hidden.
     */
    Runnable updater = new TimerUpdater(this);
    /**
     * The exit dialog pending after a back press, removed when another press or onDestroy comes.
     */
    Runnable exitDialog;
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so every
     * runnable posted here may touch views.
     */
    Handler handler = new Handler();

    /**
     * Refilled by the updater on each tick; its getters' results go straight to the three
     * TextViews.
     */
    TimeFormatter displayFormatter = new TimeFormatter();

    /**
     * Reached from the popup menu's rate item; the Rate button opens this package's store page
     * with an ACTION_VIEW intent on an https URL.
     */
    void rate()
    {
        new AlertDialog.Builder(this)
                .setTitle("Rate")
                .setMessage("If you like this app, please take a moment to rate it.")
                .setPositiveButton("Rate",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Three states: GONE while running, VISIBLE when stopped with elapsed time, and INVISIBLE at
     * zero, which keeps its layout space. Call it after every toggle or reset.
     */
    void updateResetButton()
    {
        if(stopwatch.isRunning())
        {
            reset_btn.setVisibility(View.GONE);
        }else if(stopwatch.hasElapsed()){
            reset_btn.setVisibility(View.VISIBLE);
        }else{
            reset_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called once at startup and again after each close, so an interstitial can be ready for the
     * next back press.
     */
    private void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        // The banner is built and loaded before its container exists; the listener later shows
        // either this container or the StartApp one, depending on the load result.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(ID.banner_id_new);
        final Banner banner =new Banner(this);
        // Stays hidden unless the AdMob banner fails to load, in which case onAdFailedToLoad
        // reveals it and its container.
        banner.hideBanner();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // adLayout and startapp_view are only assigned after setContentView below, so this
                // relies on the load callback arriving after onCreate has returned.
                adLayout.setVisibility(View.GONE);
                startapp_view.setVisibility(View.VISIBLE);
                banner.showBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                startapp_view.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            }
        });

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close gives onBackPressed a fresh ad to find on a later press.
                MainActivity.this.requestNewInterstitial();
            }
        });
        interstitialAd.setAdUnitId(ID.fullscreen_id);
        requestNewInterstitial();
        // Starts caching the Unity video placement now, so unityAds_loaded may already be true by
        // the first back press.
        loadUnityAds();

        dpScale = getResources().getDisplayMetrics().density;

        // Timer reads the saved time and running flag from this activity's preferences, so a
        // running stopwatch keeps counting across restarts.
        stopwatch = new Timer(this);

        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        startapp_view=findViewById(R.id.startapp_view);
        startapp_view.addView(banner);
        adLayout=findViewById(R.id.banner_adview);
        adLayout.addView(adView);

        minute_timeView = findViewById(R.id.minuteView);
        second_timeView = findViewById(R.id.secondView);
        millisecond_timeView = findViewById(R.id.milliView);
        reset_btn= findViewById(R.id.reset);
        findViewById(R.id.start_stop).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // toggle saves the new state before the reset button is updated to match it.
                stopwatch.toggle();

                updateResetButton();
            }
        });

        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PopupMenu menu = new PopupMenu(MainActivity.this, v);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem)
                    {
                        switch(menuItem.getItemId())
                        {
                            case R.id.rate:
                                rate();
                                break;
                            case R.id.copy:
                                copyTimer();
                                break;
                        }
                        return true;
                    }
                });
                menu.getMenuInflater().inflate(R.menu.main_menu, menu.getMenu());
                menu.show();
            }
        });

        reset_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Zeroes and saves the timer; the updater shows 00 on its next tick.
                stopwatch.reset();
                updateResetButton();
            }
        });

        // Sets the first visibility from the state the Timer restored.
        updateResetButton();
    }
    /**
     * Written only by the Unity load and show callbacks; onBackPressed offers the Unity ad only
     * while it is true.
     */
    boolean unityAds_loaded=false;
    /**
     * Requests the video placement; success sets unityAds_loaded and failure clears it.
     */
    private void loadUnityAds() {
        // Load an ad into the cache.
        IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
            /**
             * Notify your application when ad content is cached successfully.
             *
             * @param placementId Placement ID of the loaded ad.
             */
            public void onUnityAdsAdLoaded(String placementId) {
                System.out.println("Unity load Ad for "+placementId + " loaded");
                unityAds_loaded=true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                System.out.println("Unity load Ad for "+placementId + " failed to load: [" + unityAdsLoadError + "] " + message);
                unityAds_loaded=false;
            }
        };
        UnityAds.load("video", loadListener);
    }
    /**
     * Shows the cached video ad. On completion or failure it clears the flag and loads the next
     * one, so each cached ad is shown at most once.
     */
    public void showUnityAds(){
        IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                System.out.println("Unity show onUnityAdsShowFailure: "+ error +" - " + message);
                unityAds_loaded=false;
                loadUnityAds();
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                System.out.println("Unity show onUnityAdsShowStart: "+ placementId);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                System.out.println("Unity show onUnityAdsShowClick: "+ placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                System.out.println("Unity show onUnityAdsShowComplete: "+ placementId);
                unityAds_loaded=false;
                loadUnityAds();
            }
        };
        UnityAds.show(this, "video", new UnityAdsShowOptions(), showListener);
    }
    @Override
    protected void onPause()
    {
        handler.removeCallbacks(updater);

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Drops an exit dialog that is still waiting, so it cannot try to show on a destroyed
        // activity.
        handler.removeCallbacks(exitDialog);

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Starts the refresh loop at once rather than after a delay, so the restored time appears
        // without waiting a tick.
        handler.post(updater);
    }

    void copyTimer()
    {
        // Reads the timer afresh through snapshot, giving HH:MM:SS.mmm, e.g. 00:01:05.250.
        CharSequence cs = formatCurrentTime();

        // Below HONEYCOMB only the android.text ClipboardManager exists; newer versions get a
        // labelled ClipData.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(cs);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Time Lap", cs);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(this, "Time copied to clipboard: " + cs, Toast.LENGTH_LONG).show();
    }

    CharSequence formatCurrentTime()
    {
        snapshot.updateFromTimer(stopwatch);

        return snapshot.getFullTime();
    }

    /**
     * At most one ad per 8 seconds, measured from SimpleApplication.currentTime, which starts at
     * process start. For example, a press 5000 ms after start gives 5000 ≤ 8000, so no ad is
     * shown. Sources are tried in a fixed order: the application's interstitial, this activity's
     * interstitial, the Unity video, then StartApp.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if(time- SimpleApplication.currentTime>8*1000)
        {
            // The timestamp moves forward before any ad is chosen, so even a source that fails to
            // show starts the next 8-second wait.
            SimpleApplication.currentTime=time;
            if (SimpleApplication.isLoaded) {
                System.out.println("ADS MainMenu Simpleapp ------------");
                SimpleApplication.getSimpleAppApplication().showAds();
            } else {
                if (interstitialAd.isLoaded()) {
                    System.out.println("ADS MainMenu fullscreen !!!!!!!!!!!!!!!!");
                    interstitialAd.show();
                } else {
                    if(unityAds_loaded) {
                        System.out.println("ADS UnityAds reward ------------");
                        showUnityAds();
                    } else {
                        System.out.println("ADS Mainmenu startApp------------");
                        StartAppAd.showAd(this);
                    }
                }
            }
        }
        // The exit dialog is posted after 1000 ms whether or not an ad was shown; a later press
        // replaces one still pending. Back never finishes the activity directly.
        handler.removeCallbacks(exitDialog);
        handler.postDelayed(exitDialog = new Runnable() {
            @Override
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                finish();
                            }
                        }).setNegativeButton("No", null).setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // The market scheme opens the store app; if starting it throws, for
                        // example when no app handles that scheme, the https store page is opened
                        // instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                }).setTitle("Exit").setMessage("Do you want to exit?").show();
            }
        },1000);
    }

    /**
     * A static nested class that takes the activity explicitly. Each run refreshes the three
     * TextViews from the timer and reschedules itself.
     */
    static class TimerUpdater implements Runnable
    {
        final MainActivity activity;

        TimerUpdater(MainActivity activity)
        {
            this.activity = activity;
        }

        public void run()
        {
            if(activity.stopwatch.isRunning() || activity.stopwatch.getRunningTime() != 0)
            {
                hasStarted = true;
            }

            long seconds = activity.stopwatch.getRunningSeconds();
            // Invalidates only when the whole-second count changes, e.g. going from 4999 ms to
            // 5000 ms turns 4 into 5.
            if(activity.lastSeconds != seconds)
            {
                activity.minute_timeView.invalidate();
                activity.second_timeView.invalidate();
                activity.millisecond_timeView.invalidate();

                activity.lastSeconds = seconds;
            }
            long time = activity.stopwatch.getRunningTime();
            if(time != activity.lastTime)
            {
                activity.lastTime = time;
            }
            if (activity.stopwatch!= null) {
                activity.displayFormatter.updateFromTimer(activity.stopwatch);
            }

            // Seconds and milliseconds share one TimeFormatter buffer, so each getter's result is
            // passed to setText before the next getter is called.
            activity.minute_timeView.setText(activity.displayFormatter.getMinutesText());
            activity.second_timeView.setText(activity.displayFormatter.getSecondsText());
            activity.millisecond_timeView.setText(activity.displayFormatter.getMillisecondsText());

            // 27 ms between runs gives about 37 refreshes a second (1000 / 27 ≈ 37).
            activity.handler.postDelayed(this, 27);
        }
    }
}
