/*
 * Drives five single-sensor screens of the Checkup tab under Robolectric. Each test registers a
 * shadow sensor, opens the screen from its tile through AppDriver, pushes readings to the screen's
 * listeners, posts countdown ticks to its handler and then checks the next started intent. The
 * sensor must be registered before the screen opens, because the tests that register none land on
 * the no-sensor dialog instead. Each screen has four cases: steady readings pass with score 100, a
 * bad reading or an expired countdown gives 0, the fail button gives 0, and a missing sensor
 * returns to the main screen with no score.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Temperature, Humidity, Pressure, StepCounter and Light tests, each from its tile on the Checkup tab. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    /**
     * Looked up from the application each time it is needed; sensors added through it are the ones
     * the screens find.
     */
    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static Sensor sensor(int type) {
        // Creates a shadow sensor of the given type and adds it to the shadow manager, so the
        // screen's lookup of that type returns it; it is returned so that readings can be
        // addressed to it.
        Sensor s = ShadowSensor.newInstance(type);
        shadowOf(sensors()).addSensor(s);
        return s;
    }

    /** Readings of one sensor, each followed by a moment for the needle to settle. */
    static void read(Sensor s, float... values) {
        for (float v : values) {
            // Each value goes in values[0] with two zeros after it and the same timestamp of 1;
            // the 1100 ms idle per value means four readings move the main looper clock 4.4 s.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(s).setValues(new float[] { v, 0, 0 }).setTimestamp(1).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    /** The countdown thread's one-second ticks, given at once instead of waited for. */
    static void ticks(Handler handler, int n) {
        for (int i = 0; i < n; i++) {
            // Message what 0 on the given handler, then 50 ms of looper time so it is handled
            // before the next one; n = 3 posts three messages and moves the clock 150 ms.
            handler.sendEmptyMessage(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void click(android.app.Activity a, int id) {
        // Clicks the view by id without checking that it is shown or enabled.
        a.findViewById(id).performClick();
    }

    /** The next screen is the result screen of the item with the score. */
    static void result(int item, int score) throws Exception {
        // Score 100 expects SuccessView and any other score FailedView; the cast gives the
        // conditional's two class literals one type that follow accepts. ITEM_ID and SCORE default
        // to -1, so a missing extra fails the equality.
        Intent next = AppDriver.follow((Class<? extends android.app.Activity>) (score == 100 ? SuccessView.class : FailedView.class)).getIntent();
        assertEquals(item, next.getIntExtra("ITEM_ID", -1));
        assertEquals(score, next.getIntExtra("SCORE", -1));
    }

    /** The no-sensor dialog is up; its button returns to the main screen with the item only. */
    static void noSensor(int item) throws Exception {
        // Takes the latest dialog Robolectric recorded and presses its positive button; the cast
        // means any other dialog type throws here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = AppDriver.follow(MainActivity.class).getIntent();
        assertEquals(item, next.getIntExtra("ITEM_ID", -1));
        assertFalse(next.hasExtra("SCORE"));
    }

    /** The bar bounces until the countdown ends (for ever without a sensor): frames only as the clock moves. */
    static TestView_Temperature temperature() throws Exception {
        // Set before startTest so that the bar's first frame is already held to the clock; 32 is
        // the temperature item id that result() and noSensor() then check.
        ShadowChoreographer.setPaused(true);
        return AppDriver.startTest(AppDriver.start(), 32, TestView_Temperature.class);
    }

    @Test
    public void temperaturePassesWithSteadyReadings() throws Exception {
        Sensor s = sensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        TestView_Temperature t = temperature();
        // Three countdown ticks come before any reading; the readings 25, 25.5, 24 and 26 stay
        // within a 2 °C band, and the last one is what the label shows.
        ticks(t.uiHandler, 3);
        read(s, 25, 25.5f, 24, 26);
        assertEquals("26.0°C", t.temperatureText.getText().toString());
        result(32, 100);
    }

    @Test
    public void temperatureFailsOnAJump() throws Exception {
        Sensor s = sensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        TestView_Temperature t = temperature();
        ticks(t.uiHandler, 3);
        // A single jump from 25 to 40 among otherwise steady readings; eight more ticks (eleven in
        // all) then end the countdown with score 0. Every failing countdown case in this class
        // posts eleven ticks in all.
        read(s, 25, 40, 25, 25, 25);
        ticks(t.uiHandler, 8);
        result(32, 0);
    }

    @Test
    public void temperatureFailButton() throws Exception {
        sensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        // The fail button gives score 0 with a sensor present, before any reading or tick.
        click(temperature(), R.id.failBtn);
        result(32, 0);
    }

    @Test
    public void temperatureWithoutSensor() throws Exception {
        // No sensor is registered in this test, so opening the screen brings up the no-sensor
        // dialog.
        temperature();
        noSensor(32);
    }

    @Test
    public void humidityPassesWithSteadyReadings() throws Exception {
        Sensor s = sensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        TestView_Humidity h = AppDriver.startTest(AppDriver.start(), 33, TestView_Humidity.class);
        // Humidity takes one tick before its readings instead of three; the readings 40, 41, 40
        // and 40 end on 40, shown as "40.0%".
        ticks(h.handler, 1);
        read(s, 40, 41, 40, 40);
        assertEquals("40.0%", h.valueText.getText().toString());
        result(33, 100);
    }

    @Test
    public void humidityFailsOnAJump() throws Exception {
        Sensor s = sensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        TestView_Humidity h = AppDriver.startTest(AppDriver.start(), 33, TestView_Humidity.class);
        ticks(h.handler, 1);
        // A jump from 40 to 60; one tick plus ten more makes eleven, after which the score is 0.
        read(s, 40, 60, 40, 40, 40);
        ticks(h.handler, 10);
        result(33, 0);
    }

    @Test
    public void humidityFailButton() throws Exception {
        sensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        click(AppDriver.startTest(AppDriver.start(), 33, TestView_Humidity.class), R.id.failBtn);
        result(33, 0);
    }

    @Test
    public void humidityWithoutSensor() throws Exception {
        AppDriver.startTest(AppDriver.start(), 33, TestView_Humidity.class);
        noSensor(33);
    }

    @Test
    public void pressurePassesWithSteadyReadings() throws Exception {
        Sensor s = sensor(Sensor.TYPE_PRESSURE);
        TestView_Pressure p = AppDriver.startTest(AppDriver.start(), 34, TestView_Pressure.class);
        ticks(p.handler, 3);
        // Six readings between 1010 and 1014 hPa pass; the label keeps one decimal of the last
        // value, 1013.
        read(s, 1013, 1012, 1014, 1013, 1010, 1013);
        assertEquals("1013.0 hPa", p.valueText.getText().toString());
        result(34, 100);
    }

    @Test
    public void pressureFailsOnAZero() throws Exception {
        Sensor s = sensor(Sensor.TYPE_PRESSURE);
        TestView_Pressure p = AppDriver.startTest(AppDriver.start(), 34, TestView_Pressure.class);
        ticks(p.handler, 3);
        // One reading of 0 among steady 1013 values is enough for score 0 once the countdown ends.
        read(s, 1013, 0, 1013, 1013, 1013, 1013, 1013);
        ticks(p.handler, 8);
        result(34, 0);
    }

    @Test
    public void pressureFailButton() throws Exception {
        sensor(Sensor.TYPE_PRESSURE);
        click(AppDriver.startTest(AppDriver.start(), 34, TestView_Pressure.class), R.id.failBtn);
        result(34, 0);
    }

    @Test
    public void pressureWithoutSensor() throws Exception {
        AppDriver.startTest(AppDriver.start(), 34, TestView_Pressure.class);
        noSensor(34);
    }

    private static Sensor[] stepSensors() {
        // The step-counter feature flag is set as well as both sensors; the no-sensor test sets
        // neither, and that is the case that shows the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        // Index 0 is the counter and index 1 the detector, the order the step tests rely on.
        return new Sensor[] { sensor(Sensor.TYPE_STEP_COUNTER), sensor(Sensor.TYPE_STEP_DETECTOR) };
    }

    @Test
    public void stepCounterPassesWithFiveSteps() throws Exception {
        Sensor[] s = stepSensors();
        TestView_StepCounter c = AppDriver.startTest(AppDriver.start(), 35, TestView_StepCounter.class);
        // The counter first reports 100, five detector events follow, and then the counter reports
        // 105, five above its first value; the label reads "5/5 Step". No ticks are posted, so the
        // result comes from the readings alone.
        read(s[0], 100);
        read(s[1], 1, 1, 1, 1, 1);
        read(s[0], 105);
        assertEquals("5/5 Step", c.stepText.getText().toString());
        result(35, 100);
    }

    @Test
    public void stepCounterFailsWhenTheCountdownEnds() throws Exception {
        Sensor[] s = stepSensors();
        TestView_StepCounter c = AppDriver.startTest(AppDriver.start(), 35, TestView_StepCounter.class);
        // Only four detector events and no counter reading are sent, then eleven ticks end the
        // countdown with score 0.
        read(s[1], 1, 1, 1, 1);
        ticks(c.handler, 11);
        result(35, 0);
    }

    @Test
    public void stepCounterFailButton() throws Exception {
        stepSensors();
        click(AppDriver.startTest(AppDriver.start(), 35, TestView_StepCounter.class), R.id.failBtn);
        result(35, 0);
    }

    @Test
    public void stepCounterWithoutSensor() throws Exception {
        AppDriver.startTest(AppDriver.start(), 35, TestView_StepCounter.class);
        noSensor(35);
    }

    @Test
    public void lightPassesWithElevenBrightReadings() throws Exception {
        Sensor s = sensor(Sensor.TYPE_LIGHT);
        TestView_Light l = AppDriver.startTest(AppDriver.start(), 36, TestView_Light.class);
        // One 2000 reading, one 50 and then ten more at 2000 make eleven bright readings; no ticks
        // are needed, and the animation view ends visible.
        read(s, 2000, 50, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000);
        assertEquals(View.VISIBLE, l.animationView.getVisibility());
        result(36, 100);
    }

    @Test
    public void lightFailsWhenTheCountdownEnds() throws Exception {
        Sensor s = sensor(Sensor.TYPE_LIGHT);
        TestView_Light l = AppDriver.startTest(AppDriver.start(), 36, TestView_Light.class);
        // Three bright readings are followed by 50; the label shows the latest value, "50.0 Lux",
        // and eleven ticks then end the countdown with score 0.
        read(s, 2000, 2000, 2000, 50);
        assertEquals("50.0 Lux", l.infoText.getText().toString());
        ticks(l.handler, 11);
        result(36, 0);
    }

    @Test
    public void lightFailButton() throws Exception {
        sensor(Sensor.TYPE_LIGHT);
        click(AppDriver.startTest(AppDriver.start(), 36, TestView_Light.class), R.id.failBtn);
        result(36, 0);
    }

    @Test
    public void lightWithoutSensor() throws Exception {
        AppDriver.startTest(AppDriver.start(), 36, TestView_Light.class);
        noSensor(36);
    }
}
