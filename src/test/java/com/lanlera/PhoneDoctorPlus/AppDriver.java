/*
 * Test helpers for Robolectric. start resets static state, launches the manifest's launcher
 * activity and follows it to MainActivity. Other helpers switch tabs, tap Checkup tiles and build
 * whichever activity the app started next. Robolectric only records started activities, so each
 * hop is built explicitly from the recorded intent. config and phoneInfo read the app's database
 * through PhoneDoctorDbHelper.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a person would: the launcher, the main screen, its tabs and its tiles. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The resumed activities of the test that ran last in this JVM. */
    private static final Set<Activity> resumed = new LinkedHashSet<Activity>();

    /**
     * Makes this test start like a fresh process: each test has its own data folder, but the
     * database helper keeps its database in static fields, and the activities of an earlier test
     * keep their refresh threads, which would open the earlier test's database through those
     * fields. Those activities are paused, as leaving the app would, and the fields forgotten.
     */
    public static void resetProcess() throws Exception {
        // A copy is walked because each pause makes the callback remove that activity from
        // resumed.
        for (Activity activity : new ArrayList<Activity>(resumed)) {
            try {
                new Instrumentation().callActivityOnPause(activity);
            } catch (Throwable e) {
                // an activity of an earlier test may not pause outside its own test
            }
        }
        resumed.clear();
        // Clears the helper's static fields by reflection. Renaming either field in
        // PhoneDoctorDbHelper makes this throw NoSuchFieldException.
        for (String name : new String[] { "instance", "database" }) {
            java.lang.reflect.Field field = PhoneDoctorDbHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Registered on each test's application, so the resumes and pauses of this test are
        // recorded for the next reset.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** Starts the manifest's launcher activity and returns the MainActivity it hands over to. */
    public static MainActivity start() throws Exception {
        resetProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanlera.PhoneDoctorPlus");
        // setup runs create, start and resume. The launcher is expected to start MainActivity,
        // which follow then builds.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        return follow(MainActivity.class);
    }

    /** Waits (on the main looper's clock, and for the app's own threads) for the next started activity. */
    public static Intent nextStarted() throws InterruptedException {
        // Up to 300 rounds of 100 ms looper time plus a 10 ms real sleep each, about 30 s of
        // looper time. This gives delayed posts and the app's own threads time to start the
        // activity.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(10);
        }
        throw new AssertionError("no activity was started");
    }

    /** Builds the activity that the app started last, checking that it is of the given class. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Intent next = nextStarted();
        assertNotNull(next.getComponent());
        assertEquals(type.getName(), next.getComponent().getClassName());
        // A new activity is built from the recorded intent; the activity that started it is left
        // as it was.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Selects a tab of the main screen as a tap on it would. */
    public static void showTab(MainActivity main, int index) {
        main.getActionBar().setSelectedNavigationItem(index);
        // Idling runs what the tab selection posted before the caller looks at the tab's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button of the item's Checkup tile, or null: looked up in the Checkup grid, as the About page's buttons share these ids. */
    public static View tileButton(MainActivity main, int itemId) {
        return main.findViewById(R.id.containerLayout).findViewById(100000 + itemId);
    }

    /** Taps the Checkup tile of the item and returns the test screen it opens. */
    public static <T extends Activity> T startTest(MainActivity main, int itemId, Class<T> type) throws InterruptedException {
        // Tab index 1 holds the Checkup grid that tileButton searches.
        showTab(main, 1);
        View tile = tileButton(main, itemId);
        assertNotNull("no tile for item " + itemId, tile);
        tile.performClick();
        return follow(type);
    }

    /** The app's APP_CONFIG value of the key, or null. */
    public static String config(String key) {
        return value("SELECT VALUE FROM APP_CONFIG WHERE KEY=?", key);
    }

    /** The app's PHONE_INFO value of the key, or null. */
    public static String phoneInfo(String key) {
        return value("SELECT VALUE FROM PHONE_INFO WHERE KEY=?", key);
    }

    private static String value(String sql, String key) {
        Cursor c = PhoneDoctorDbHelper.query(RuntimeEnvironment.getApplication(), "phonedoctor.db", sql, new String[] { key });
        // Null when the key has no row. The cursor is closed before the value is returned.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }
}
