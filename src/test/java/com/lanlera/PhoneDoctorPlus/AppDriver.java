package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a person would: the launcher, the main screen, its tabs and its tiles. */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Forgets the database that an earlier test in this JVM opened: each test has its own data
     * folder, as a fresh install would, but the helper keeps its database in static fields.
     */
    public static void resetProcess() throws Exception {
        for (String name : new String[] { "instance", "database" }) {
            java.lang.reflect.Field field = PhoneDoctorDbHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts the manifest's launcher activity and returns the MainActivity it hands over to. */
    public static MainActivity start() throws Exception {
        resetProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanlera.PhoneDoctorPlus");
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        return follow(MainActivity.class);
    }

    /** Waits (on the main looper's clock, and for the app's own threads) for the next started activity. */
    public static Intent nextStarted() throws InterruptedException {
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
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Selects a tab of the main screen as a tap on it would. */
    public static void showTab(MainActivity main, int index) {
        main.getActionBar().setSelectedNavigationItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Checkup tile of the item and returns the test screen it opens. */
    public static <T extends Activity> T startTest(MainActivity main, int itemId, Class<T> type) throws InterruptedException {
        showTab(main, 1);
        View tile = main.findViewById(100000 + itemId);
        assertNotNull("no tile for item " + itemId, tile);
        tile.performClick();
        return follow(type);
    }
}
