/*
 * Holds the shared helpers that the other network-screen tests import (waitFor, tap and
 * assertResult) and tests the Call screen, item 5. The screen runs its checks on threads that
 * sleep in real time, so the tests alternate looper idling with real sleeps until a step counter
 * is reached, then tap play again to leave. The result is read from the next started intent, and
 * the carrier data the screen stores is read back through AppDriver.phoneInfo.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestView_CallTest {
    /** Lets the app's threads (they sleep in real time) and the main looper run until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 100 ms looper time plus a 40 ms real sleep: about 40 s of looper
        // time and 16 s of real time before the assertion below reports a timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        assertTrue("timed out", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last bar and slide
    }

    /** A tap as a person makes it: only on a shown, enabled button. */
    static void tap(View button) {
        // Fails the test on a hidden or disabled button rather than clicking it anyway.
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        // Runs what the click posted to the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the test opened: its class, ITEM_ID and SCORE. */
    static void assertResult(Class<? extends Activity> screen, int itemId, int score) throws InterruptedException {
        Intent next = AppDriver.nextStarted();
        // Checks the started component by class name; ITEM_ID and SCORE default to -1, so a
        // missing extra fails.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(itemId, next.getIntExtra("ITEM_ID", -1));
        assertEquals(score, next.getIntExtra("SCORE", -1));
    }

    private static TestView_Call startCall(int simState) throws Exception {
        // The feature is set before the screen opens; the TelephonyManager values go on the
        // screen's own manager after it opens and before play is first tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity main = AppDriver.start();
        TestView_Call call = AppDriver.startTest(main, 5, TestView_Call.class);
        TelephonyManager tm = call.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(simState);
        // A six-digit operator code, which readySimPassesAndStoresTheCarrier expects to be stored
        // as MCC "310" and MNC "260".
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkOperatorName("T-Mobile USA");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        return call;
    }


    @Test
    public void readySimPassesAndStoresTheCarrier() throws Exception {
        TestView_Call call = startCall(TelephonyManager.SIM_STATE_READY);
        tap(call.playButton);
        waitFor(() -> call.step >= 4);
        assertEquals("LTE", call.networkType);
        assertTrue(call.itemLabels[1].getText().toString().endsWith(": T-Mobile USA"));
        tap(call.playButton);
        assertResult(com.lanlera.PhoneDoctorPlus.ResultView.SuccessView.class, 5, 100);
        // The stored carrier name is shorter than the operator name shown on the label.
        assertEquals("T-Mobile", AppDriver.phoneInfo("phone_carrierName"));
        assertEquals("310", AppDriver.phoneInfo("phone_MCC"));
        assertEquals("260", AppDriver.phoneInfo("phone_MNC"));
    }

    @Test
    public void noSimFails() throws Exception {
        TestView_Call call = startCall(TelephonyManager.SIM_STATE_ABSENT);
        tap(call.playButton);
        waitFor(() -> call.step >= 4);
        assertFalse(call.passed);
        tap(call.playButton);
        assertResult(com.lanlera.PhoneDoctorPlus.ResultView.FailedView.class, 5, 0);
        // With no SIM, nothing is stored for the MCC: it reads back empty.
        assertEquals("", AppDriver.phoneInfo("phone_MCC"));
    }

    @Test
    public void backButtonReturnsTheItemOnly() throws Exception {
        TestView_Call call = startCall(TelephonyManager.SIM_STATE_READY);
        // The back button gives the main screen with ITEM_ID 5 and no SCORE, without play ever
        // being tapped.
        tap(call.findViewById(com.lanlera.PhoneDoctorPlus.R.id.backBtn));
        Intent next = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("ITEM_ID", -1));
        assertFalse(next.hasExtra("SCORE"));
    }
}
