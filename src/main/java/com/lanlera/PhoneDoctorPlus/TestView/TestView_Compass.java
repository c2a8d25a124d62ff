/*
 * Runs a compass sensor test: a dial of 16 gray segments is drawn into one shared bitmap, and each
 * segment turns blue once the device's heading has pointed into it. onCreate builds the layout
 * and, if the device reports a compass, starts a background thread and fetches the sensors.
 * onResume registers for accelerometer and magnetometer events, and onSensorChanged turns each
 * pair of readings into an azimuth. The azimuth rotates the pointer and feeds updateCompass, which
 * lights segments and, when all 16 are lit, sets resultCode and passed before finishTest opens the
 * result screen. Back, pause and destroy stop the sensors or release the bitmap.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

public class TestView_Compass extends Activity implements SensorEventListener {
    private SensorManager sensorManager;

    private ImageView compassView;
    private ImageView pointerView;
    private Animation fadeInAnimation;
    private float[] accelValues;
    private float[] magneticValues;
    Sensor accelerometer;

    Sensor magnetometer;

    private RelativeLayout totalLayout;
    private ImageView backgroundView;
    private ImageView prevSegmentView;
    private ImageView currentSegmentView;
    private ImageButton backBtn;
    private ImageButton failBtn;
    private ImageButton helpBtn;
    ImageButton timeBtn;

    private int screenWidth;

    private int screenHeight;


    int compassSize;
    private int compassLeftMargin;
    /**
     * Blue image per segment, indexed by segment number, used when the following segment is not
     * lit yet.
     */
    final int[] blueImages = {
            R.drawable.checkup_compass_s_blue00,
            R.drawable.checkup_compass_s_blue01,
            R.drawable.checkup_compass_s_blue02,
            R.drawable.checkup_compass_s_blue03,
            R.drawable.checkup_compass_s_blue04,
            R.drawable.checkup_compass_s_blue05,
            R.drawable.checkup_compass_s_blue06,
            R.drawable.checkup_compass_s_blue07,
            R.drawable.checkup_compass_s_blue08,
            R.drawable.checkup_compass_s_blue09,
            R.drawable.checkup_compass_s_blue10,
            R.drawable.checkup_compass_s_blue11,
            R.drawable.checkup_compass_s_blue12,
            R.drawable.checkup_compass_s_blue13,
            R.drawable.checkup_compass_s_blue14,
            R.drawable.checkup_compass_s_blue15
    };
    /**
     * Image per segment joining it to the following segment, used when both neighbours are lit.
     */
    final int[] linkBlueImages = {
            R.drawable.checkup_compass_s_link_blue00,
            R.drawable.checkup_compass_s_link_blue01,
            R.drawable.checkup_compass_s_link_blue02,
            R.drawable.checkup_compass_s_link_blue03,
            R.drawable.checkup_compass_s_link_blue04,
            R.drawable.checkup_compass_s_link_blue05,
            R.drawable.checkup_compass_s_link_blue06,
            R.drawable.checkup_compass_s_link_blue07,
            R.drawable.checkup_compass_s_link_blue08,
            R.drawable.checkup_compass_s_link_blue09,
            R.drawable.checkup_compass_s_link_blue10,
            R.drawable.checkup_compass_s_link_blue11,
            R.drawable.checkup_compass_s_link_blue12,
            R.drawable.checkup_compass_s_link_blue13,
            R.drawable.checkup_compass_s_link_blue14,
            R.drawable.checkup_compass_s_link_blue15
    };
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * 0 while the test runs, 1 once all segments are lit (finishTest acts only on this), 2 after
     * Back.
     */
    int resultCode = 0;
    boolean paused = false;
    boolean passed = false;
    /**
     * Number of distinct segments lit so far; reaching 16 ends the test.
     */
    private int litCount = 0;
    int holdCount = 10;
    private int currentIndex = 0;
    private int settleCount = 10;
    /**
     * Per-segment flags: litSegments marks segments the heading has visited. linkDrawn and
     * imageDrawn mark which blue layer has already been queued onto compassBitmap, so each layer
     * is queued at most once.
     */
    private boolean[] litSegments = new boolean[16];
    private boolean[] linkDrawn = new boolean[16];
    private boolean[] imageDrawn = new boolean[16];
    private Bitmap compassBitmap = null;
    /**
     * Set only from the magnetometer registration result, so stopSensors unregisters only after a
     * successful registration.
     */
    private boolean listening = false;

    /**
     * Previous raw azimuth in degrees, the start angle for the next pointer rotation.
     */
    private float lastAzimuth = 180.0f;

    Thread animThread = null;
    Handler handler = new CompassCountdownHandler(this);
    private Runnable animRunnable = new CompassCountdownRunnable(this);
    private View.OnClickListener backClickListener = new CompassBackListener(this);
    private View.OnClickListener failClickListener = new CompassRetryListener(this);
    private View.OnClickListener timeClickListener = new CompassPauseListener(this);

    /**
     * A drawable of -1 leaves the view empty, as for the two overlay views filled later by
     * updateCompass.
     */
    private ImageView addImageView(RelativeLayout layout, int drawable, int leftMargin, int topMargin, int width, int height) {
        ImageView imageView = new ImageView(this);
        if (drawable != -1) {
            imageView.setImageResource(drawable);
        }
        layout.addView(imageView, createLayoutParams(leftMargin, topMargin, width, height));
        return imageView;
    }

    private RelativeLayout.LayoutParams createLayoutParams(int leftMargin, int topMargin, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        return params;
    }

    private void initSensors() {
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    // The dial is split into 16 segments of 22.5 degrees each.
    private void updateCompass(float value) {
        // value is azimuth + 180, so it lies in 0..360. Example: 100 / 22.5 = 4.44, so the index
        // is 4, with prevIndex 3 and nextIndex 5. Exactly 360 gives 16, which wraps to 0.
        int nextIndex;
        int prevIndex;
        this.currentIndex = (int) (value / 22.5d);
        if (this.currentIndex == 16) {
            this.currentIndex = 0;
        }
        if (this.currentIndex == 0) {
            prevIndex = 15;
        } else {
            prevIndex = this.currentIndex - 1;
        }
        if (this.currentIndex == 15) {
            nextIndex = 0;
        } else {
            nextIndex = this.currentIndex + 1;
        }
        // A segment that is already lit is ignored, so revisits change nothing and do not reset
        // holdCount.
        if (!this.litSegments[this.currentIndex]) {
            this.prevSegmentView.clearAnimation();
            this.currentSegmentView.clearAnimation();
            // Called before the current segment is marked lit, so it commits only earlier segments
            // to the bitmap. The overlays then show the new segment until the next new one
            // arrives.
            drawPendingSegments();
            this.litSegments[this.currentIndex] = true;
            // The previous segment is lit, so its link image (prev to current) is faded in on the
            // upper overlay.
            if (this.litSegments[prevIndex]) {
                Bitmap bmp = DeviceUtil.decodeRawBitmap(this, this.linkBlueImages[prevIndex]);
                this.prevSegmentView.setImageBitmap(bmp);
                this.prevSegmentView.startAnimation(this.fadeInAnimation);
            }
            // The following segment is also lit, so the current segment shows its own link image
            // instead of the plain blue one.
            if (this.litSegments[nextIndex]) {
                Bitmap bmp2 = DeviceUtil.decodeRawBitmap(this, this.linkBlueImages[this.currentIndex]);
                this.currentSegmentView.setImageBitmap(bmp2);
                this.currentSegmentView.startAnimation(this.fadeInAnimation);
            } else {
                Bitmap bmp = DeviceUtil.decodeRawBitmap(this, this.blueImages[this.currentIndex]);
                this.currentSegmentView.setImageBitmap(bmp);
                this.currentSegmentView.startAnimation(this.fadeInAnimation);
            }
            this.litCount++;
            this.holdCount = 10;
            // Success path: resultCode 1 with passed true makes finishTest open SuccessView.
            if (this.litCount == 16) {
                this.resultCode = 1;
                this.passed = true;
                finishTest();
            }
        }
    }

    /**
     * Each call starts its own thread and returns at once, so nothing here waits for the image to
     * reach outBitmap. Layers queued in quick succession have no guaranteed order.
     */
    private void loadSegmentAsync(Bitmap outBitmap, int resId) {
        new Thread(new CompassScaledBitmapRunnable(this, this, resId, outBitmap)).start();
    }

    // Paints already lit segments permanently into the compass bitmap.
    private void drawPendingSegments() {
        // Link images take priority. A lit segment whose link is already queued gets nothing more,
        // and its plain image is queued only while its neighbour is unlit.
        for (int i = 0; i != 16; i = i + 1) {
            if (this.litSegments[i]) {
                int nextIndex = i == 15 ? 0 : i + 1;
                if (!this.linkDrawn[i] && this.litSegments[nextIndex]) {
                    loadSegmentAsync(this.compassBitmap, this.linkBlueImages[i]);
                    this.linkDrawn[i] = true;
                } else if (!this.linkDrawn[i] && !this.imageDrawn[i]) {
                    loadSegmentAsync(this.compassBitmap, this.blueImages[i]);
                    this.imageDrawn[i] = true;
                }
            }
        }
    }

    private void stopSensors() {
        // Skipped when onCreate never created the manager (no compass) or registration did not
        // succeed.
        if (this.sensorManager != null && this.listening) {
            this.sensorManager.unregisterListener(this);
        }
        this.listening = false;
    }

    private void findViews() {
        this.totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
        this.backgroundView = (ImageView) findViewById(R.id.background);
        this.backBtn = (ImageButton) findViewById(R.id.backBtn);
        this.failBtn = (ImageButton) findViewById(R.id.failBtn);
        this.helpBtn = (ImageButton) findViewById(R.id.helpBtn);
        this.timeBtn = (ImageButton) findViewById(R.id.timeBtn);
        // The help button gets no listener here.
        this.backBtn.setOnClickListener(this.backClickListener);
        this.failBtn.setOnClickListener(this.failClickListener);
        this.timeBtn.setOnClickListener(this.timeClickListener);
    }

    private void applyBackground() {
        this.backgroundView.setImageResource(R.drawable.checkup_bg);
    }

    private void initScreenSize() {
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.screenWidth = this.metrics.widthPixels;
        this.screenHeight = this.metrics.heightPixels;
        // The dial takes 90% of the width with a 5% left margin, so it is centred. Example: width
        // 1080 gives a 972 px dial at margin 54.
        this.compassSize = (this.screenWidth * 9) / 10;
        this.compassLeftMargin = this.screenWidth / 20;
    }

    private void addWatermark() {
        // Three fifths of the screen width, with a 4:1 aspect. Example: 1080 gives 648 x 162,
        // pinned to the bottom centre.
        int width = (this.screenWidth * 3) / 5;
        int height = width / 4;
        ImageView watermark = new ImageView(this);
        watermark.setImageResource(R.drawable.checkup_watermark);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.totalLayout.addView(watermark, params);
    }

    private void drawCompass() {
        int[] compassGrayDrawable = {
                R.drawable.checkup_compass_s_gray00,
                R.drawable.checkup_compass_s_gray01,
                R.drawable.checkup_compass_s_gray02,
                R.drawable.checkup_compass_s_gray03,
                R.drawable.checkup_compass_s_gray04,
                R.drawable.checkup_compass_s_gray05,
                R.drawable.checkup_compass_s_gray06,
                R.drawable.checkup_compass_s_gray07,
                R.drawable.checkup_compass_s_gray08,
                R.drawable.checkup_compass_s_gray09,
                R.drawable.checkup_compass_s_gray10,
                R.drawable.checkup_compass_s_gray11,
                R.drawable.checkup_compass_s_gray12,
                R.drawable.checkup_compass_s_gray13,
                R.drawable.checkup_compass_s_gray14,
                R.drawable.checkup_compass_s_gray15
        };
        // Views are stacked in the order added: dial background, segment bitmap, pointer, then the
        // two overlays on top. Every layer shares the same margin and size, so they line up.
        addImageView(this.totalLayout, R.drawable.checkup_compass_s_bg, this.compassLeftMargin, 0, this.compassSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.compassView = new ImageView(this);
        // Square ARGB bitmap shared by every loadSegmentAsync call. It is the only place lit
        // segments are kept permanently.
        this.compassBitmap = Bitmap.createBitmap(this.compassSize, this.compassSize, Bitmap.Config.ARGB_8888);
        for (int drawableRes = 0; drawableRes != compassGrayDrawable.length; drawableRes = drawableRes + 1) {
            Log.d("Compass", "Edge:" + drawableRes);
            // All 16 gray segments are queued onto the bitmap on separate threads, and every flag
            // is reset to unlit.
            loadSegmentAsync(this.compassBitmap, compassGrayDrawable[drawableRes]);
            this.litSegments[drawableRes] = false;
            this.linkDrawn[drawableRes] = false;
            this.imageDrawn[drawableRes] = false;
        }
        Log.d("Compass", "drawCompass:2");
        this.compassView.setImageBitmap(this.compassBitmap);
        this.totalLayout.addView(this.compassView, createLayoutParams(this.compassLeftMargin, 0, this.compassSize, RelativeLayout.LayoutParams.MATCH_PARENT));
        Log.d("Compass", "drawCompass:3");
        this.pointerView = addImageView(this.totalLayout, R.drawable.checkup_compass_s_pointer, this.compassLeftMargin, 0, this.compassSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.prevSegmentView = addImageView(this.totalLayout, -1, this.compassLeftMargin, 0, this.compassSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.currentSegmentView = addImageView(this.totalLayout, -1, this.compassLeftMargin, 0, this.compassSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        Log.d("Compass", "drawCompass:4");
    }

    final void finishTest() {
        // Only resultCode 1 does anything, so the call from onCreate, made while resultCode is
        // still 0, returns without effect.
        switch (this.resultCode) {
            case 1:
                // Sensors are unregistered before leaving so no further events reach
                // updateCompass.
                stopSensors();
                Intent successIntent = new Intent();
                successIntent.putExtra("ITEM_ID", 10);
                if (this.passed) {
                    successIntent.setClass(this, SuccessView.class);
                    successIntent.putExtra("SCORE", 100);
                } else {
                    successIntent.setClass(this, FailedView.class);
                    successIntent.putExtra("SCORE", 0);
                }
                startActivity(successIntent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Leaving by Back marks the result as 2, interrupts the background thread, and returns to
     * MainActivity with the same item id 10 used for results.
     */
    @Override
    public void onBackPressed() {
        stopSensors();
        this.resultCode = 2;
        if (this.animThread != null) {
            this.animThread.interrupt();
        }
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        mainIntent.putExtra("ITEM_ID", 10);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_action);
        Log.d("CompassTest", "onCreate");
        findViews();
        // Screen size must be measured before addWatermark and drawCompass, which size their views
        // from screenWidth and compassSize.
        initScreenSize();
        applyBackground();
        addWatermark();
        drawCompass();
        finishTest();
        // Built after the dial but before any sensor events, which only arrive after onResume
        // registers the listener.
        this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.fadeInAnimation.setDuration(500);
        // Without a compass feature the sensors stay null, so onResume registers nothing and only
        // the alert is shown. Its OK button is handled by CompassBackDialogListener.
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_SENSOR_COMPASS)) {
            initSensors();
            // The background thread is started at most once per activity instance.
            if (this.animThread == null) {
                this.animThread = new Thread(this.animRunnable);
                this.animThread.start();
                return;
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.LOCALIZE_COMPASSTEST_NO_COMPASS_ALERT_TITLE);
        builder.setMessage(R.string.LOCALIZE_COMPASSTEST_NO_COMPASS_ALERT);
        builder.setPositiveButton(R.string.LOCALIZE_COMPASSTEST_NO_COMPASS_ALERT_OK, new CompassBackDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is released here, which makes the reference null for any later use.
        this.compassBitmap.recycle();
        this.compassBitmap = null;
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSensors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the magnetometer result sets listening, but unregisterListener(this) in
        // stopSensors removes both sensors.
        if (this.sensorManager != null && this.accelerometer != null && this.magnetometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            this.listening = this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Scratch arrays: values receives azimuth, pitch and roll in radians, and rotationMatrix
        // is the 3x3 matrix.
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are copied so later events do not overwrite the stored vector. Each sensor
            // updates only its own copy, and the pair is recombined on every event from either
            // sensor.
            this.accelValues = event.values.clone();
        } else if (event.sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
            return;
        } else {
            this.magneticValues = event.values.clone();
        }
        // While settleCount is above 10, events are dropped and counted down instead of being
        // used.
        if (this.settleCount > 10) {
            this.settleCount--;
        } else if (this.accelValues != null && this.magneticValues != null) {
            // Both vectors must have arrived at least once. getRotationMatrix returns false when
            // the readings cannot give a rotation, and that event is then ignored apart from
            // getOrientation filling values.
            boolean rotationOk = SensorManager.getRotationMatrix(rotationMatrix, null, this.accelValues, this.magneticValues);
            SensorManager.getOrientation(rotationMatrix, values);
            if (rotationOk) {
                // getOrientation gives azimuth in radians within -pi..pi. Negating and converting
                // gives degrees in -180..180, used for the pointer rotation.
                float azimuth = (float) Math.toDegrees(-values[0]);
                float targetAzimuth = azimuth;
                // Take the short way round when crossing the +/-180 degree boundary.
                if (Math.abs(azimuth - this.lastAzimuth) > 180.0f) {
                    if (azimuth > 0.0f) {
                        // Example: lastAzimuth 170 and new azimuth -170 differ by 340, so the
                        // target becomes 190 and the pointer turns 20 degrees instead of 340.
                        targetAzimuth = azimuth - 360.0f;
                    } else {
                        targetAzimuth = azimuth + 360.0f;
                    }
                }
                // The pointer rotates about its own centre.
                RotateAnimation anim = new RotateAnimation(this.lastAzimuth, targetAzimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // A 5 ms rotation held at its end angle by setFillAfter, so the pointer stays
                // where it was sent until the next event.
                anim.setDuration(5);
                anim.setFillAfter(true);
                this.pointerView.startAnimation(anim);
                // The raw azimuth, not the shifted target, is kept, so the next rotation starts
                // from an angle within -180..180.
                this.lastAzimuth = azimuth;
                // Pausing stops segments from lighting but the pointer keeps turning. Adding 180
                // moves the range to 0..360 for segment lookup.
                if (!this.paused) {
                    updateCompass(azimuth + 180.0f);
                }
            }
        }
    }
}
