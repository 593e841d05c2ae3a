/*
 * Checks Timer and TimeFormatter directly, without the UI. timerAt writes a stopped elapsed time
 * into the activity's preferences and builds a Timer that restores it. Each new Timer on the same
 * activity reads back whatever the previous one saved, and that is how start, stop and reset are
 * shown to persist.
 */
package daltevo.stopwatchtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the stopwatch's jobs rest on: Timer's state changes and TimeFormatter's text. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
    /**
     * Built but not set up, so no lifecycle methods run; the tests only use its preferences.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).get();

    private Timer timerAt(long time) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("time", time).putBoolean("running", false).commit();
        return new Timer(activity);
    }

    @Test
    public void formatterPadsAndWrapsEachField() {
        TimeFormatter formatter = new TimeFormatter();
        // For 3_723_456 ms the minutes field shows 02 and not the 62 total minutes, and seconds
        // likewise wrap.
        formatter.updateFromTimer(timerAt(3_723_456));
        assertEquals("01:02:03.456", formatter.getFullTime().toString());
        assertEquals("02", formatter.getMinutesText().toString());
        assertEquals("03", formatter.getSecondsText().toString());
        assertEquals("456", formatter.getMillisecondsText().toString());

        // 25 h plus 61_007 ms: hours past a day wrap, so 25 shows as 01, and 61 s carries into 01
        // min 01 s with 007 ms.
        formatter.updateFromTimer(timerAt(25 * 3_600_000 + 61_007));
        assertEquals("01:01:01.007", formatter.getFullTime().toString());
    }

    @Test
    public void timerKeepsElapsedTimeAcrossStartStopAndRestore() {
        Timer timer = timerAt(5_000);
        assertFalse(timer.isRunning());
        assertEquals(5_000, timer.getRunningTime());

        timer.start();
        // start saved the running state, so a fresh Timer restores it as running, showing 5 s plus
        // the few milliseconds since.
        Timer restored = new Timer(activity);
        assertTrue(restored.isRunning());
        long running = restored.getRunningTime();
        assertTrue(running >= 5_000 && running < 6_000);

        restored.stop();
        // stop saved the elapsed time; reading it back must give no less than the last running
        // reading.
        long stopped = new Timer(activity).getRunningTime();
        assertTrue(stopped >= running && stopped < 6_000);
        assertFalse(new Timer(activity).isRunning());

        restored.reset();
        restored = new Timer(activity);
        // reset must have saved a zero time and a stopped state.
        assertEquals(0, restored.getRunningTime());
        assertFalse(restored.hasElapsed() || restored.isRunning());
    }
}
