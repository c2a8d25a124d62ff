/*
 * Drives six touch- and sensor-based screens from the main screen to their result by feeding
 * synthetic MotionEvents and shadow sensor events, then checks the next started intent. Each test
 * gets a new instance with fresh shadow gravity, proximity, accelerometer and magnetic sensors and
 * with the multitouch, proximity and compass features on. A test removes one of these before the
 * screen opens to reach its no-sensor dialog. Screens with threads or timers are advanced with
 * idleUntil, which mixes looper time with short real sleeps, and private fields are read by
 * reflection where the screen does not expose them.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Multitouch, DeadZone, DeadPixel, Direction, Approach and Compass, each from its tile to its
 * result screen; then the fail button and the missing-sensor dialog of each.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchSensorScreensTest {
    /**
     * The shadow of the application's SensorManager, through which sensors are added, removed and
     * fed events.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor"));
    /**
     * Created per test instance and registered in device(), so a removeSensor call in one test
     * affects only that test.
     */
    private final Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY), proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY),
            accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void device() {
        // Runs before every test: all four sensors are registered and all three features switched
        // on.
        for (Sensor s : new Sensor[] { gravity, proximity, accel, magnet })
            sensors.addSensor(s);
        for (String f : new String[] { PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, PackageManager.FEATURE_SENSOR_PROXIMITY, PackageManager.FEATURE_SENSOR_COMPASS })
            feature(f, true);
    }

    static void feature(String name, boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(name, on);
    }

    void send(Sensor s, float... values) {
        // Sent only to listeners registered for this sensor; the values are used as given, so
        // gravity takes three and proximity one.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, values).build(), s);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms looper time and a 20 ms real sleep; unlike waitFor it does not
        // fail on timeout, so a stuck screen shows up as a later failed assertion.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static MotionEvent touch(int action, int[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 to n − 1 in the order the points are given.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; the action is used as passed, so a pointer-down
        // must already carry its index.
        return MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Puts one finger after another on the screen, then lifts them. */
    static void press(Activity a, int[]... p) {
        View d = a.getWindow().getDecorView();
        // For three points: ACTION_DOWN with one pointer, then ACTION_POINTER_DOWN with index 1
        // over two pointers and with index 2 over three, then ACTION_UP with the first point only.
        d.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p[0]));
        for (int k = 1; k < p.length; k++)
            d.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (k << MotionEvent.ACTION_POINTER_INDEX_SHIFT), Arrays.copyOf(p, k + 1)));
        d.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, p[0]));
    }

    static int[] centre(View v) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The view must be placed by RelativeLayout margins with an explicit size: a leftMargin of
        // 100 and a width of 60 give x = 130.
        return new int[] { lp.leftMargin + lp.width / 2, lp.topMargin + lp.height / 2 };
    }

    static void assertResult(Class<?> screen, int item, int score) throws InterruptedException {
        Intent r = AppDriver.nextStarted();
        assertEquals(screen.getName(), r.getComponent().getClassName());
        assertEquals(item, r.getIntExtra("ITEM_ID", -1));
        assertEquals(score, r.getIntExtra("SCORE", -1));
    }

    static <T extends Activity> T open(int item, Class<T> type) throws Exception {
        return AppDriver.startTest(AppDriver.start(), item, type);
    }

    @Test
    public void multitouchPasses() throws Exception {
        TestView_Multitouch m = open(0, TestView_Multitouch.class);
        for (int stage = 0; stage < 2; stage++) {
            final int s = stage;
            // Stage 0 and then stage 1: the ring positions are read only once the screen is in
            // that stage, and all rings are pressed together.
            idleUntil(() -> m.stage == s);
            int[][] p = new int[m.circleRings.length][];
            for (int i = 0; i < p.length; i++)
                p[i] = centre(m.circleRings[i]);
            press(m, p);
        }
        assertResult(SuccessView.class, 0, 100);
    }

    @Test
    public void deadZonePasses() throws Exception {
        TestView_DeadZone z = open(1, TestView_DeadZone.class);
        View d = z.getWindow().getDecorView();
        // The down and up at (5, 5) only open and close the gesture; the blocks are covered by the
        // moves.
        d.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 5, 5 }));
        // One move per block, in a grid of six columns: block i sits at column i % 6 and row i /
        // 6, and the move lands on its cell's centre. With i = 7, x = leftMargin + 3 · blockScale
        // / 2 and y = topMargin + 3 · blockScale / 2.
        for (int i = 0; i < z.blocks; i++)
            d.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { z.leftMargin + (i % 6 * 2 + 1) * z.blockScale / 2, z.topMargin + (i / 6 * 2 + 1) * z.blockScale / 2 }));
        d.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 5, 5 }));
        assertResult(SuccessView.class, 1, 100);
    }

    /** Taps the first {@code found} dots of each stage, then lets its search time (10 s) run out. */
    static void deadPixel(int found0, int found1, Class<?> result, int score) throws Exception {
        TestView_DeadPixal p = open(2, TestView_DeadPixal.class);
        // The result button is clicked once before the stages and again at the end to leave the
        // screen.
        p.resultBtn.performClick();
        for (int stage = 0; stage < 2; stage++) {
            final int s = stage;
            // Waits until the stage's dot positions exist; pointsPos[0] holds the x and
            // pointsPos[1] the y of each dot, one column per dot.
            idleUntil(() -> p.testStage == s && p.pointsPos != null);
            for (int i = 0; i < (s == 0 ? found0 : found1); i++)
                press(p, new int[] { p.pointsPos[0][i], p.pointsPos[1][i] });
            // Cuts the remaining search time so the stage ends within the idle loop instead of
            // after the full 10 s.
            p.stageTimer = 0.1f;
            idleUntil(() -> p.testStage > s);
        }
        // The button must be both visible and clickable before the final click.
        idleUntil(() -> p.resultBtn.getVisibility() == View.VISIBLE && p.resultBtn.isClickable());
        p.resultBtn.performClick();
        assertResult(result, 2, score);
    }

    @Test
    public void deadPixelPasses() throws Exception {
        deadPixel(3, 3, SuccessView.class, 100);
    }

    @Test
    public void deadPixelFailsOnAMissedDot() throws Exception {
        // One dot fewer in stage 1 than in the passing run is enough for FailedView.
        deadPixel(3, 2, FailedView.class, 0);
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void directionPasses() throws Exception {
        TestView_Direction d = open(7, TestView_Direction.class);
        // The same layout params object is re-read every round, so the loop sees the ball's
        // margins change as it moves.
        RelativeLayout.LayoutParams ball = (RelativeLayout.LayoutParams) ((View) get(d, "touchCircle")).getLayoutParams();
        for (View target : d.targetViews) {
            RelativeLayout.LayoutParams t = (RelativeLayout.LayoutParams) target.getLayoutParams();
            // A target counts as reached when the ball's margins are within one target width of
            // the target's, or the loop gives up after 400 sensor events.
            for (int i = 0; i < 400 && Math.hypot(t.leftMargin - ball.leftMargin, t.topMargin - ball.topMargin) >= t.width; i++) {
                // tilt so that the ball's next step (5 px at most an axis) heads for the target
                float vx = Math.max(-5, Math.min(5, t.leftMargin - ball.leftMargin)), vy = Math.max(-5, Math.min(5, t.topMargin - ball.topMargin));
                // Solved so that offsetX − 0.03·x = vx and offsetY + 0.03·y = vy; with offsetX 0
                // and vx 5, x = −166.7.
                send(gravity, ((Float) get(d, "offsetX") - vx) / 0.03f, (vy - (Float) get(d, "offsetY")) / 0.03f, 0);
            }
        }
        assertResult(SuccessView.class, 7, 100);
    }

    @Test
    public void approachPasses() throws Exception {
        open(9, TestView_Approach.class);
        // A single proximity reading of 0 is enough for success on item 9.
        send(proximity, 0);
        assertResult(SuccessView.class, 9, 100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dial's segments (RGB_565) are drawn onto an ARGB_8888 bitmap
    public void compassPasses() throws Exception {
        open(10, TestView_Compass.class);
        // Gravity points straight down the z axis, so the phone lies flat.
        send(accel, 0, 0, 9.81f);
        for (int seg = 0; seg < 16; seg++) {
            // lying flat, heading through the middle of each 22.5° segment
            double a = Math.toRadians(seg * 22.5 + 11.25);
            // One event per segment, all sixteen before the result is checked; for segment 0, a =
            // 11.25°, giving x ≈ −5.85 and y ≈ 29.42, with z fixed at −40.
            send(magnet, (float) (-30 * Math.sin(a)), (float) (30 * Math.cos(a)), -40);
        }
        assertResult(SuccessView.class, 10, 100);
    }

    static void failButton(int item, Class<? extends Activity> type) throws Exception {
        // Opens the screen from its tile and clicks fail at once, with no input; each screen gives
        // FailedView with 0 for its item.
        open(item, type).findViewById(R.id.failBtn).performClick();
        assertResult(FailedView.class, item, 0);
    }

    @Test
    public void multitouchFailButton() throws Exception {
        failButton(0, TestView_Multitouch.class);
    }

    @Test
    public void deadZoneFailButton() throws Exception {
        failButton(1, TestView_DeadZone.class);
    }

    @Test
    public void directionFailButton() throws Exception {
        failButton(7, TestView_Direction.class);
    }

    @Test
    public void approachFailButton() throws Exception {
        failButton(9, TestView_Approach.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compassFailButton() throws Exception {
        failButton(10, TestView_Compass.class);
    }

    /** The dialog's button goes back to the main screen with the item and no score. */
    static void noSensorDialog(int item) throws InterruptedException {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent r = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), r.getComponent().getClassName());
        assertEquals(item, r.getIntExtra("ITEM_ID", -1));
        assertFalse(r.hasExtra("SCORE"));
    }

    @Test
    public void approachWithoutTheProximityFeatureShowsADialog() throws Exception {
        // With the feature off, opening the screen shows the no-sensor dialog.
        feature(PackageManager.FEATURE_SENSOR_PROXIMITY, false);
        open(9, TestView_Approach.class);
        noSensorDialog(9);
    }

    @Test
    public void multitouchWithoutMultitouchShowsADialog() throws Exception {
        feature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, false);
        // Started on its own rather than from the tile, yet the dialog still returns ITEM_ID 0.
        Robolectric.buildActivity(TestView_Multitouch.class).setup();
        noSensorDialog(0);
    }

    @Test
    public void directionWithoutGravityShowsADialog() throws Exception {
        // Only the gravity sensor is removed; the feature flags stay on.
        sensors.removeSensor(gravity);
        Robolectric.buildActivity(TestView_Direction.class).setup();
        noSensorDialog(7);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compassWithoutACompassShowsADialog() throws Exception {
        feature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        Robolectric.buildActivity(TestView_Compass.class).setup();
        noSensorDialog(10);
    }
}
