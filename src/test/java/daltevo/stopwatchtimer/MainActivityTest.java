/*
 * Drives MainActivity under Robolectric the way a user would, then checks what the screen, the
 * preferences, the clipboard, toasts, dialogs and started intents show. Each test gets a newly
 * created, started and resumed activity from the field initializer. Helpers click views, pick
 * popup menu rows or press dialog buttons, then idle the main looper so the work those actions
 * posted runs before anything is read. restartWith writes the saved time and running flag into the
 * activity's preferences and builds a new activity, so a test can check state restored at
 * creation. SimpleApplication keeps static fields that outlive a test, so isLoaded is reset after
 * each one.
 */
package daltevo.stopwatchtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The stopwatch's jobs, driven as a user would through the app started from its manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SimpleApplication app = (SimpleApplication) RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so every test starts from its own
     * set-up activity; restartWith later replaces this reference.
     */
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void noAppInterstitial() {
        // The field is static, so a value set by one test would otherwise carry into the later
        // tests of the same run.
        SimpleApplication.isLoaded = false;
    }

    /**
     * Joins the three views with spaces, for example "01 02 345", the same form that expected()
     * builds.
     */
    private String shown() {
        return text(activity.findViewById(R.id.minuteView)) + " " + text(activity.findViewById(R.id.secondView))
                + " " + text(activity.findViewById(R.id.milliView));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles the looper briefly so that view updates the click posted have run before the test
        // asserts.
        idle(27);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Saves the stopwatch state as Timer does, then starts the screen again. */
    private void restartWith(long time, boolean running) {
        // getPreferences names the file after the activity class, so the new MainActivity built
        // next reads these same "time" and "running" keys.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("time", time).putBoolean("running", running).commit();
        // The old activity is not destroyed; the field just moves on, so every later lookup reads
        // the new screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(27);
    }

    private static String expected(long ms) {
        // Minutes wrap at 60 and hours are dropped, like the three on-screen fields: 62_345 gives
        // 62345/60000 = 1, 62345/1000 % 60 = 2 and 345, so "01 02 345".
        return String.format("%02d %02d %03d", ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /**
     * Depth-first search, the root included, that returns the first view of the given type, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Opens the menu, finds the ListView inside the latest popup window and clicks every row whose
     * text equals the title; a title that is not found clicks nothing.
     */
    private void chooseFromMenu(String title) {
        activity.findViewById(R.id.menu_button).performClick();
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(title)) list.performItemClick(null, i, i);
        }
        idle(27);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The exit dialog comes only after a delay: 500 ms after back, the latest dialog is still the
     * one from before, and by 1000 ms it asks the exit question.
     */
    private Dialog exitDialogAfterBack() {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        idle(500);
        assertSame(before, ShadowDialog.getLatestDialog());
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", text(dialog.findViewById(android.R.id.message)));
        return dialog;
    }

    private static void press(Dialog dialog, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        idle(27);
    }

    private SharedPreferences appPrefs() {
        return app.getSharedPreferences("stopwatch", Context.MODE_PRIVATE);
    }

    private int adsShown() {
        // Returns 0 until the app has written "first_ads" into its "stopwatch" preferences.
        return appPrefs().getInt("first_ads", 0);
    }

    @Test
    public void launchShowsZeroTimeFullScreen() {
        assertSame(app, SimpleApplication.getSimpleAppApplication());
        String start = appPrefs().getString("start_time", null);
        // Launching must have stored its start time as a string that equals the static start_Time.
        assertEquals(String.valueOf(SimpleApplication.start_Time), start);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals("00 00 000", shown());
        assertEquals(View.INVISIBLE, visibility(R.id.reset));
    }

    @Test
    public void startStopShowsRunningTime() throws InterruptedException {
        click(R.id.start_stop);
        assertEquals(View.GONE, visibility(R.id.reset));
        // The sleep lets wall-clock time pass, because a running save is judged against
        // System.currentTimeMillis (see stateSurvivesRestart), which idling the looper does not
        // move.
        Thread.sleep(40);
        idle(27);
        assertNotEquals("00 00 000", shown());
        click(R.id.start_stop);
        assertEquals(View.VISIBLE, visibility(R.id.reset));
        // Once stopped, the display must equal the frozen running time exactly, with no drift of a
        // tick.
        assertEquals(expected(activity.stopwatch.getRunningTime()), shown());
    }

    @Test
    public void resetZeroesTheTime() {
        // A stopped, nonzero time of 62_345 ms, so the reset button must be offered at launch.
        restartWith(62_345, false);
        assertEquals(View.VISIBLE, visibility(R.id.reset));
        click(R.id.reset);
        assertEquals("00 00 000", shown());
        assertEquals(View.INVISIBLE, visibility(R.id.reset));
    }

    @Test
    public void stateSurvivesRestart() throws InterruptedException {
        click(R.id.start_stop);
        Thread.sleep(40);
        click(R.id.start_stop);
        String stopped = shown();
        // Restarts from the value that the stop just saved, so the text must be identical.
        restartWith(activity.getPreferences(Context.MODE_PRIVATE).getLong("time", -1), false);
        assertEquals(stopped, shown());

        // While running, the saved time is the start instant and not an elapsed amount: now minus
        // 62_345 ms reads as about 62 s, "01 02" plus a millisecond field that keeps moving, so
        // only the prefix is checked.
        restartWith(System.currentTimeMillis() - 62_345, true);
        assertTrue(shown().startsWith("01 02 "));
        assertEquals(View.GONE, visibility(R.id.reset));
    }

    @Test
    public void copyPutsTimeOnClipboard() {
        // 3_723_456 ms is 1 h 2 min 3 s 456 ms; the copied text keeps the hours that the screen's
        // three fields drop.
        restartWith(3_723_456, false);
        chooseFromMenu("Copy time");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("01:02:03.456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Time copied to clipboard: 01:02:03.456", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensStorePage() {
        chooseFromMenu("Rate");
        // Rate first asks in a dialog, and only its positive button starts the view intent for the
        // https store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(27);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=daltevo.stopwatchtimer", intent.getDataString());
    }

    @Test
    public void backShowsExitDialog() {
        Dialog dialog = exitDialogAfterBack();
        // Each pass needs a new back press: negative leaves the activity running, neutral opens
        // the store through a market: URI rather than the https one Rate uses, and positive
        // finishes.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = exitDialogAfterBack();
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=daltevo.stopwatchtimer", started().getDataString());

        dialog = exitDialogAfterBack();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogShowsOnceAndNotAfterDestroy() {
        // Two quick presses must still give one dialog, and a press whose activity is destroyed
        // before the delay ends must give none, so the count seen across the whole test stays at
        // 1.
        activity.onBackPressed();
        activity.onBackPressed();
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backShowsAtMostOneAdPerEightSeconds() {
        SimpleApplication.isLoaded = true;
        // With currentTime set to now, a loaded interstitial still does not show.
        SimpleApplication.currentTime = System.currentTimeMillis();
        activity.onBackPressed();
        idle(27);
        assertEquals(0, adsShown());

        // Moving the stamp back 8_001 ms lets exactly one ad show across two presses, so the first
        // press must block the second.
        SimpleApplication.currentTime -= 8_001;
        activity.onBackPressed();
        activity.onBackPressed();
        idle(27);
        assertEquals(1, adsShown());

        SimpleApplication.isLoaded = false;
        // With nothing loaded no ad is counted, yet the press must still set currentTime away from
        // 0.
        SimpleApplication.currentTime = 0;
        activity.onBackPressed();
        idle(1000);
        assertEquals(1, adsShown());
        assertNotEquals(0, SimpleApplication.currentTime);
    }

    @Test
    public void failedBannerGivesWayToStartApp() {
        // AdView's load always fails here, so the AdMob view must be gone and the StartApp
        // container visible with its first child.
        assertEquals(View.GONE, visibility(R.id.banner_adview));
        assertEquals(View.VISIBLE, visibility(R.id.startapp_view));
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.startapp_view)).getChildAt(0).getVisibility());
    }

    @Test
    public void laterLaunchKeepsFirstLaunchTime() {
        SharedPreferences prefs = appPrefs();
        for (long daysAgo : new long[] {3, 1}) {
            // 86_400_000 ms is one day, so these are launches 3 days and 1 day back; each must
            // survive onCreate unchanged and be loaded into start_Time.
            String first = String.valueOf(System.currentTimeMillis() - daysAgo * 86_400_000);
            prefs.edit().putString("start_time", first).commit();
            app.onCreate();
            idle(27);
            assertEquals(first, prefs.getString("start_time", null));
            assertEquals(first, String.valueOf(SimpleApplication.start_Time));
        }
    }

    /**
     * Lays out a 900 × 150 TimeView and draws it into an ARGB bitmap; a null timer is drawn as
     * well, and the result must differ from a timed draw.
     */
    private Bitmap drawTimeView(Timer timer) {
        TimeView view = new TimeView(activity, null);
        view.timer = timer;
        view.layout(0, 0, 900, 150);
        Bitmap bitmap = Bitmap.createBitmap(900, 150, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Takes the first and last column holding any non-transparent pixel and returns their
     * midpoint; a blank bitmap gives (-1 + -1) / 2 = -1.
     */
    private static float inkCentre(Bitmap bitmap) {
        int left = -1, right = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (left < 0) left = x;
                    right = x;
                }
            }
        }
        return (left + right) / 2f;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeViewDrawsTimerCentred() {
        Bitmap zero = drawTimeView(null);
        restartWith(62_345, false);
        Bitmap timed = drawTimeView(activity.stopwatch);
        assertFalse(timed.sameAs(zero));
        // Both draws must be centred within 3 px of x = 450, half the 900 px width, whatever
        // digits are shown.
        assertEquals(450, inkCentre(zero), 3);
        assertEquals(450, inkCentre(timed), 3);
    }
}
