/*
 * Stopwatch state: a running flag and one long whose meaning depends on that flag. Every change is
 * saved to the owning activity's preferences, and the constructor restores it. start and stop use
 * the same subtraction to swap between start timestamp and elapsed time, which is how toggle
 * alternates them. Readers use getRunningTime.
 */
package daltevo.stopwatchtimer;

import android.app.Activity;
import android.content.Context;

public class Timer
{
    private boolean running = false;
    private long time = 0;
    private Activity activity;

    public Timer(Activity activity){
        this.activity = activity;
        time = activity.getPreferences(Context.MODE_PRIVATE).getLong("time", 0);
        running = activity.getPreferences(Context.MODE_PRIVATE).getBoolean("running", false);
    }
    public long getRunningSeconds(){
        return getRunningTime() / 1000;
    }

    // While running, `time` holds the start timestamp; otherwise it holds the elapsed time
    public long getRunningTime(){
        if(running)
            return System.currentTimeMillis() - time;
        else
            return time;
    }

    /**
     * True whenever time is nonzero, including while running, when it holds a timestamp.
     */
    public boolean hasElapsed(){
        return time != 0;
    }

    public boolean isRunning(){
        return running;
    }

    public void toggle(){
        if(running){
            stop();
        }else{
            start();
        }
    }

    public void start(){
        // Example: elapsed 5000 at now 20000 gives start 15000, so getRunningTime resumes at 5000;
        // stop at 26000 then gives 26000 − 15000 = 11000 elapsed.
        time = System.currentTimeMillis() - time;
        running = true;

        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("time", time).putBoolean("running", running).apply();
    }

    public void stop(){
        time = System.currentTimeMillis() - time;
        running = false;

        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("time", time).putBoolean("running", running).apply();
    }

    public void reset(){
        time = 0;
        running = false;

        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("time", time).putBoolean("running", running).apply();
    }
}
