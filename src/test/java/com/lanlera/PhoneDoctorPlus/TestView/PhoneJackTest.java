/*
 * Robolectric tests for the headset jack check on tile 6. startAndPlugIn starts the check, taps
 * play, waits for the first step, and sends the headset broadcast that AudioTest.headset builds
 * with 1, reaching step 1. A test then pulls the headset out with 0, or lets the countdown end.
 * result() waits for step 2, lets two more seconds of looper time pass and taps play for the
 * result intent.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jack test: plug a headset in, then pull it out, each before its countdown ends. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJackTest {
    /**
     * Up to 300 passes, each moving the main looper 100 ms and sleeping 10 ms of real time for the
     * ticker thread.
     */
    private static void waitFor(TestView_PhoneJack screen, int item) throws Exception {
        for (int i = 0; i < 300 && screen.currentItem < item; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The step must then be exactly `item`; a screen that went past it fails too.
        assertEquals(item, screen.currentItem);
    }

    private static TestView_PhoneJack startAndPlugIn() throws Exception {
        TestView_PhoneJack screen = AppDriver.startTest(AppDriver.start(), 6, TestView_PhoneJack.class);
        screen.playButton.performClick();
        // Step 0 must be reached before the plug-in broadcast, or the screen would not yet be
        // listening for it.
        waitFor(screen, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(AudioTest.headset(1));
        waitFor(screen, 1);
        return screen;
    }

    private static Intent result(TestView_PhoneJack screen) throws Exception {
        waitFor(screen, 2);
        // Two seconds of looper time let any delayed main-thread work finish before play is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.playButton.performClick();
        Intent intent = AppDriver.nextStarted();
        assertEquals(6, intent.getIntExtra("ITEM_ID", -1));
        return intent;
    }

    @Test
    public void plugInThenPullOutPasses() throws Exception {
        TestView_PhoneJack screen = startAndPlugIn();
        // Pulling out while step 1's countdown runs passes with 100.
        RuntimeEnvironment.getApplication().sendBroadcast(AudioTest.headset(0));
        Intent intent = result(screen);
        assertEquals(SuccessView.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("SCORE", -1));
    }

    @Test
    public void headsetLeftInUntilTheCountdownEndsFails() throws Exception {
        TestView_PhoneJack screen = startAndPlugIn();
        // the ticker thread ticks every 100 ms of real time: its 10 s countdown, given at once
        for (int i = 0; i <= 100; i++)
            screen.uiHandler.sendEmptyMessage(0);
        // 101 ticks, one more than the 100 of 100 ms in 10 s, end step 1's countdown with the
        // headset still in.
        Intent intent = result(screen);
        assertEquals(FailedView.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("SCORE", -1));
        // A failed result carries no RESULT extra.
        assertFalse(intent.hasExtra("RESULT"));
    }
}
