/*
 * Runs the gyroscope check. onCreate lays out a full-screen background and watermark and wires the
 * back, fail and time buttons to helper listeners. It then either registers the gyroscope through
 * advance and starts a countdown thread, or, without the sensor feature, shows an alert. The
 * helper listeners, handler and countdown runnable hold this activity and share its
 * package-private fields: state, paused, passed, tick and countdown. The background bitmap is
 * decoded in onCreate and recycled in onDestroy.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

/**
 * Gyroscope test screen. State 0 registers the sensor, state 1 unregisters it and opens the
 * result screen, and state 2 marks leaving via back. A countdown thread runs alongside.
 */
public class TestView_Gyro extends Activity
{
    private RelativeLayout containerLayout;
    private ImageView backgroundView;
    /**
     * Owned by this activity: decoded in onCreate, then recycled and dropped in onDestroy.
     */
    private Bitmap backgroundBitmap;
    private ImageButton backButton;
    private ImageButton failButton;
    ImageButton timeButton;
    /**
     * Pixel width from the display metrics. The watermark size is derived from it.
     */
    private int screenWidth;
    /**
     * Both stay null until registerGyroSensor runs, which is why the unregister calls check them
     * first.
     */
    SensorManager sensorManager = null;
    SensorEventListener gyroListener = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 0 = sensor test, 1 = show result, 2 = left via back. advance acts only on 0 and 1.
     */
    int      state     = 0;
    boolean  paused   = false;  // true while paused
    boolean  passed    = false;
    int      tick      = 0;      // readings fast enough to count
    int      countdown = 10;
    /**
     * Created at most once, in onCreate. Back interrupts it.
     */
    Thread   animationThread = null;

    Handler  handler = new GyroCountdownHandler(this);
    private Runnable countdownTask = new GyroCountdownRunnable(this);

    private View.OnClickListener backClickListener = new GyroBackClickListener(this);
    private View.OnClickListener failClickListener = new GyroSkipClickListener(this);
    private View.OnClickListener timeClickListener = new GyroPauseClickListener(this);

    private void bindViews()
    {
        containerLayout = (RelativeLayout) findViewById(R.id.totalLayout);
        backgroundView  = (ImageView) findViewById(R.id.background);
        backButton      = (ImageButton) findViewById(R.id.backBtn);
        failButton      = (ImageButton) findViewById(R.id.failBtn);
        timeButton      = (ImageButton) findViewById(R.id.timeBtn);
    }

    private void addWatermark()
    {
        // The watermark is three fifths of the screen width and a quarter of that high. On a 1080
        // px screen that is 648 by 162. The multiplication comes first, so the integer division
        // rounds only once.
        int containerWidth  = screenWidth * 3/5;
        int containerHeight = containerWidth / 4;

        ImageView watermark = new ImageView(this);
                  watermark.setImageResource(R.drawable.checkup_watermark);

        RelativeLayout.LayoutParams watermarkLayout = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                                    watermarkLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    watermarkLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added as the container's last child, so it draws over the views that came from the
        // layout.
        containerLayout.addView(watermark, watermarkLayout);
    }

    // Moves on to the next test state
    final void advance()
    {
        Intent intent;
        switch (state)
        {
            // onCreate calls this at state 0. Nothing in this class sets state to 1, so that must
            // happen elsewhere before the next call opens the result screen.
            case 0:
                registerGyroSensor();
                break;

            case 1:
                // The null checks cover reaching here when the sensor was never registered.
                if (sensorManager != null && gyroListener != null) {
                    sensorManager.unregisterListener(gyroListener);
                }
                intent = new Intent();
                // The result screen gets the item id, plus a score of 100 on pass and 0 on fail.
                intent.putExtra("ITEM_ID", 8);
                if (passed) {
                    intent.setClass(this, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(this, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    private void registerGyroSensor()
    {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Reached only after onCreate confirmed FEATURE_SENSOR_GYROSCOPE. An empty list would make
        // get(0) throw.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        gyroListener = new GyroSensorListener(this);
        // SENSOR_DELAY_FASTEST asks for readings as fast as the hardware delivers them. Each
        // reading goes to the helper listener, which holds this activity.
        sensorManager.registerListener(gyroListener, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onBackPressed()
    {
        // Back works in every state: it stops the sensor and the countdown, then opens the main
        // screen instead of calling super.
        if (sensorManager != null && gyroListener != null)
        {
            sensorManager.unregisterListener(gyroListener);
        }
        // No case handles state 2, so later advance calls do nothing.
        state = 2;
        if (animationThread!=null) {
            // An interrupt wakes the thread from a sleep or sets its flag. Ending the loop is up
            // to the runnable.
            animationThread.interrupt();
        }
        Intent intent = new Intent();
        intent.putExtra("ITEM_ID", 8);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_action);
        bindViews();
        // The metrics must be read before addWatermark, which sizes the watermark from
        // screenWidth.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // This must succeed before onDestroy, which recycles the bitmap without checking it.
        backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
        backgroundView.setImageBitmap(backgroundBitmap);
        addWatermark();

        backButton.setOnClickListener(backClickListener);
        failButton.setOnClickListener(failClickListener);
        timeButton.setOnClickListener(timeClickListener);

        // Without the gyroscope feature, neither the sensor nor the countdown starts, and state
        // stays 0.
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_SENSOR_GYROSCOPE))
        {
            advance();
            // The null check keeps a second countdown thread from starting on the same object.
            if (animationThread==null) {
                animationThread = new Thread(countdownTask);
                animationThread.start();
            }
        } else {
            AlertDialog.Builder abd = new AlertDialog.Builder(this);
                               abd.setTitle  (R.string.LOCALIZE_GYROTEST_NO_SENSOR_ALERT_TITLE);
                               abd.setMessage(R.string.LOCALIZE_GYROTEST_NO_SENSOR_ALERT);
                               abd.setPositiveButton(R.string.LOCALIZE_GYROTEST_NO_SENSOR_ALERT_OK,
                                       new GyroExitDialogListener(this));
            Dialog dialog = abd.create();
                   // A touch outside cannot dismiss the alert, so its single button is the way
                   // out.
                   dialog.setCanceledOnTouchOutside(false);
                   dialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the bitmap's pixels and drops the reference once the screen is being destroyed.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }
}
