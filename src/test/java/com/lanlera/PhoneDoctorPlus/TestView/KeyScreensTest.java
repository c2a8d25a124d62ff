/*
 * Robolectric tests for the home, volume and power button checks on tiles 27, 29 and 30, sharing
 * one driver. run() starts the check and taps play. It steps the looper until the screen's running
 * test holds, then calls press. That either gives the key or broadcast, or shortens the countdown
 * so it ends. It waits for the check to stop and play to come back, then taps play and checks the
 * result. key() sends a full press of one key code to an activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.TouchSensorScreensTest.assertResult;
import static com.lanlera.PhoneDoctorPlus.TestView.TouchSensorScreensTest.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HomeBtn, VolBtn and PowerBtn, each from its tile: play, press (or not), play again for the result. */
@RunWith(RobolectricTestRunner.class)
public class KeyScreensTest {
    /** Timeouts: the countdown (100 ticks of 100 ms) is left to run out from its last second. */
    static <T extends Activity> void run(int item, Class<T> type, Function<T, View> play, Predicate<T> running,
            Consumer<T> press, Class<?> result, int score) throws Exception {
        // Each check starts from its tile on a freshly started app.
        T t = AppDriver.startTest(AppDriver.start(), item, type);
        play.apply(t).performClick();
        // press runs only once the check is running, so an early key or broadcast is not lost.
        idleUntil(() -> running.test(t));
        press.accept(t);
        // Play must be both visible and clickable again before the tap that opens the result.
        idleUntil(() -> !running.test(t) && play.apply(t).getVisibility() == View.VISIBLE && play.apply(t).isClickable());
        play.apply(t).performClick();
        assertResult(result, item, score);
    }

    static void key(Activity a, int code) {
        // A down event, then an up event, for the same code.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void homeButtonPasses() throws Exception {
        // The home press arrives as the close-system-dialogs broadcast with the reason "homekey".
        run(27, TestView_HomeBtn.class, h -> h.playButton, h -> h.currentItem == 0,
                h -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")),
                SuccessView.class, 100);
    }

    @Test
    public void homeButtonTimesOut() throws Exception {
        // Setting fadeAlpha to 1 lets the home check's countdown run out, failing with 0.
        run(27, TestView_HomeBtn.class, h -> h.playButton, h -> h.currentItem == 0, h -> h.fadeAlpha = 1, FailedView.class, 0);
    }

    @Test
    public void volumeButtonsPass() throws Exception {
        // Both volume keys, up then down, are needed to pass.
        run(29, TestView_VolBtn.class, v -> v.playButton, v -> v.currentIndex == 0, v -> {
            key(v, KeyEvent.KEYCODE_VOLUME_UP);
            key(v, KeyEvent.KEYCODE_VOLUME_DOWN);
        }, SuccessView.class, 100);
    }

    @Test
    public void volumeButtonsTimeOutWithOneKey() throws Exception {
        run(29, TestView_VolBtn.class, v -> v.playButton, v -> v.currentIndex == 0, v -> {
            key(v, KeyEvent.KEYCODE_VOLUME_UP);
            // One key alone and a remaining time of 1 run the countdown out: the check fails with
            // 0.
            v.remainingTime = 1;
        }, FailedView.class, 0);
    }

    @Test
    public void volumeScreenLeavesOnTheBackKey() throws Exception {
        TestView_VolBtn v = AppDriver.startTest(AppDriver.start(), 29, TestView_VolBtn.class);
        // Back, without play, leaves the volume screen for the main screen with tile 29 and no
        // score (-1).
        key(v, KeyEvent.KEYCODE_BACK);
        assertResult(MainActivity.class, 29, -1);
    }

    @Test
    public void powerButtonPasses() throws Exception {
        // The power press arrives as the screen-off broadcast.
        run(30, TestView_PowerBtn.class, p -> p.playBtn, p -> p.currentItem == 0,
                p -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
                SuccessView.class, 100);
    }

    @Test
    public void powerButtonTimesOut() throws Exception {
        // A press timeout of 1 ends the power check's countdown, failing with 0.
        run(30, TestView_PowerBtn.class, p -> p.playBtn, p -> p.currentItem == 0, p -> p.pressTimeout = 1, FailedView.class, 0);
    }
}
