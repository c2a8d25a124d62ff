/*
 * Robolectric tests that run the vibrator screen (item 17) from the app's start and check the
 * Intent it launches next. Each test opens the screen after an accelerometer has been registered,
 * presses play, and feeds that sensor 200 readings while the screen samples. It then presses play
 * again at step 1 and reads the started Intent. A still-then-moving stream must give SuccessView
 * with SCORE 100. With no vibrator, a warning is accepted first and a still stream must give
 * FailedView with SCORE 0. Back must return to MainActivity with no SCORE.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.CameraTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class VibratorTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The one sensor every test uses: addAccelerometer registers it, and run() tags each event
     * with this same instance.
     */
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void addAccelerometer() {
        // Runs before each @Test, so the sensor is already registered when open() starts the
        // screen.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accel);
    }

    private static TestView_Vibrator open() throws Exception {
        // Item id 17 is the ITEM_ID the tests expect back in every result Intent.
        return AppDriver.startTest(AppDriver.start(), 17, TestView_Vibrator.class);
    }

    /** Plays the test; while the first measurement samples, the sensor reads a still
     *  phone and then (when shaking) one that moves. */
    private Intent run(TestView_Vibrator test, boolean shaking) throws Exception {
        test.playBtn.performClick();
        // Waits until the screen reports it is sampling, so the 200 events below arrive while it
        // listens.
        await(() -> test.sampling);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Still, z stays 9.8 for all 200 readings; shaking, from i = 100 it alternates 9.8 (even
        // i) and 10.8 (odd i), so the first half reads still and the second half moves. Timestamps
        // run 0 to 199.
        for (int i = 0; i < 200; i++)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setValues(new float[] { 0, 0, 9.8f + (shaking && i >= 100 ? i % 2 : 0) }).setTimestamp(i).build());
        // The second press waits for step 1 with play shown again; the Intent it starts is the one
        // returned.
        await(() -> test.currentStep == 1 && test.playBtn.getVisibility() == View.VISIBLE);
        test.playBtn.performClick();
        return AppDriver.nextStarted();
    }

    @Test
    public void motionSeenPasses() throws Exception {
        Intent result = run(open(), true);
        assertEquals(SuccessView.class.getName(), result.getComponent().getClassName());
        assertEquals(17, result.getIntExtra("ITEM_ID", -1));
        // A full score when the motion is seen.
        assertEquals(100, result.getIntExtra("SCORE", -1));
        // Android reads a pattern as alternating off and on times, so the screen must have waited
        // 1000 ms and then vibrated 1000 ms.
        assertArrayEquals(new long[] { 1000, 1000 }, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void noVibratorWarnsThenFails() throws Exception {
        // Set before open(), since the warning is looked for as soon as the screen starts.
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        TestView_Vibrator test = open();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run on the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the warning must close it and leave the screen open, so the test can still be
        // run.
        assertFalse(alert.isShowing() || test.isFinishing());
        // With no shaking, every reading is 9.8, so no motion is seen and the result must fail
        // with SCORE 0.
        Intent result = run(test, false);
        assertEquals(FailedView.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("SCORE", -1));
    }

    @Test
    public void backReturnsToMain() throws Exception {
        TestView_Vibrator test = open();
        test.findViewById(R.id.backBtn).performClick();
        Intent back = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(17, back.getIntExtra("ITEM_ID", -1));
        // Going back reports no score at all, not a zero.
        assertFalse(back.hasExtra("SCORE"));
    }
}
