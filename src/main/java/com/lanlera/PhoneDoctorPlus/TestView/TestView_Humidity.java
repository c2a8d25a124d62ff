/*
 * Runs a humidity sensor test on a full-screen screen with a gauge, a pointer that rotates, and a
 * value label. onCreate checks for a relative-humidity sensor. If one exists, advanceStage at
 * stage 0 registers a listener at the fastest rate, and a worker thread then runs the ticker
 * Runnable. If none exists, a dialog is shown instead. At stage 1, advanceStage unregisters the
 * listener and opens SuccessView with score 100 or FailedView with score 0, depending on passed.
 * Back and onDestroy set stage 2, interrupt the worker and unregister the listener when it was
 * registered.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

public class TestView_Humidity extends Activity {

	// UI elements

	private RelativeLayout totalLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;

	private ImageButton backButton;
	private ImageButton failButton;
	private ImageButton helpButton;
	ImageButton timeButton;

	/**
	 * Drawn over the gauge with the same params, and rotated by rotateTo around its centre.
	 */
	private ImageView pointerView;
	TextView valueText;

	// Measured metrics

	private int screenWidth;
	private int screenHeight;

	// Diagnosis state information

	SensorManager sensorManager = null;
	SensorEventListener sensorListener = null;
	private DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * 0 starts the sensor and 1 finishes with a result in advanceStage; back and destroy set it to
	 * 2.
	 */
	int stage = 0;
	boolean paused = false;

	/**
	 * Starts true, and advanceStage picks SuccessView or FailedView from it.
	 */
	boolean passed = true;
	/**
	 * Holds the return value of registerListener, so unregistering only happens after a successful
	 * register.
	 */
	boolean listenerRegistered = false;

	// Animation state information

	boolean rotating = false;
	/**
	 * lastAngle and currentAngle are pointer angles in degrees, as used by RotateAnimation.
	 */
	float lastAngle = 0;
	float currentAngle = 0;
	int tick = 0;
	int maxTicks = 10;

	// Threads

	Thread worker = null;

	Handler handler = new HumidityCountdownHandler(this);

	private Runnable updateTask = new HumidityTicker(this);

	// Click listeners

	private View.OnClickListener backClickListener = new HumidityBackListener(this);

	private View.OnClickListener failClickListener = new HumidityResetListener(this);

	private View.OnClickListener timeClickListener = new HumidityPauseListener(this);

	// private and helper methods

	private void findViews() {
		// These IDs must exist in testview_action, which onCreate sets before calling this.
		totalLayout = (RelativeLayout)findViewById(R.id.totalLayout);
		backgroundView = (ImageView)findViewById(R.id.background);
		backButton = (ImageButton)findViewById(R.id.backBtn);
		failButton = (ImageButton)findViewById(R.id.failBtn);
		helpButton = (ImageButton)findViewById(R.id.helpBtn);
		timeButton = (ImageButton)findViewById(R.id.timeBtn);
	}

	/**
	 * Drops the request while a rotation is running or when the angle has not changed, so only one
	 * animation runs at a time.
	 */
	final void rotateTo(float newAngle) {
		if(rotating)
			return ;
		if( newAngle == currentAngle )
			return;

		// Marks a rotation as running, so later calls return at the check above.
		rotating = true;

		// animate current view to newAngle
		RotateAnimation anim = new RotateAnimation(currentAngle, newAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		anim.setDuration(1000);
		// Fill-after leaves the pointer at newAngle after the 1 s animation ends.
		anim.setFillAfter(true);

		// record new rotation
	    AnimationListener listener = new HumidityAnimEndListener(this, newAngle);

		anim.setAnimationListener(listener);
		pointerView.startAnimation(anim);
	}

	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	private void measureScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	private void buildWatermark() {

		int width = screenWidth * 3 / 5;
		int height = width / 4;

		ImageView watermark = new ImageView(this);
		watermark.setImageResource(R.drawable.checkup_watermark);

		RelativeLayout.LayoutParams watermarkParams =
				new RelativeLayout.LayoutParams(width, height);
		// Bottom-centred, 3/5 of the screen wide and a quarter of that high.
		watermarkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		watermarkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		totalLayout.addView(watermark, watermarkParams);

	}

	private void buildGauge() {

		// The gauge is a square 3/4 of the screen width, e.g. 810 px at a width of 1080, centred
		// in the layout.
		int width = screenWidth * 3 /4;
		int height = width;
		// resize and relocate the gauge view

		ImageView gauge = new ImageView(this);
		pointerView = new ImageView(this);

		gauge.setImageResource(R.drawable.checkup_humidity_guage);
		pointerView.setImageResource(R.drawable.checkup_humidity_pointer);

		// A fixed ID, so the value label can align to the gauge's left and bottom edges.
		gauge.setId(123456);

		RelativeLayout.LayoutParams buildParams = new RelativeLayout.LayoutParams(width, height);
		// Gauge and pointer share these params, so the pointer overlays the gauge exactly and is
		// drawn above it.
		buildParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		totalLayout.addView(gauge, buildParams);
		totalLayout.addView(pointerView, buildParams);

		// Add a TextView near the bottom of the gauge
		valueText = new TextView(this);
		// The size is 1.5 times the pixel value DeviceUtil.dpToPx gives for 10.
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10) * 1.5f);
		valueText.setTextColor(0xffffffff);
		valueText.setTypeface(valueText.getTypeface(), Typeface.BOLD);
		valueText.setGravity(Gravity.CENTER);
		valueText.setText("0 hPa");

		// A strip as wide as the gauge and 1/8 as high, raised width/6 above its bottom: at 810 px
		// that is about 101 px high, 135 px up.
		RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(width, height / 8);
		valueParams.addRule(RelativeLayout.ALIGN_LEFT, gauge.getId());
		valueParams.addRule(RelativeLayout.ALIGN_BOTTOM, gauge.getId());
		valueParams.bottomMargin = width / 6;
		totalLayout.addView(valueText, valueParams);

	}

	final void advanceStage() {

		switch(stage) {
		// Stage 0 only starts the sensor; the stage value is not advanced here.
		case 0:
			startSensor();
			break;
		case 1:
			// Unregisters only a listener that was registered, then clears the flag so later
			// cleanup skips it.
			if(sensorManager != null && sensorListener != null && listenerRegistered)
				sensorManager.unregisterListener(sensorListener);
			listenerRegistered = false;
			Intent intent = new Intent();
			// The result view receives item ID 33 together with the score.
			intent.putExtra("ITEM_ID", 33);	// Test item ID is Humidity
			if(passed) {
				intent.setClass(this, SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(this, FailedView.class);
				intent.putExtra("SCORE", 0);
			}

			startActivity(intent);
			// finish removes this test from the back stack once the result view has started.
			finish();
			break;
		}
	}

	private void startSensor() {

		/*** Start listening the humidity sensor ***/
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// The first humidity sensor in the list is used. onCreate calls this only after
		// DeviceUtil.hasSensor reports the type is present.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY);
		sensorListener = new HumiditySensorListener(this);
		listenerRegistered = sensorManager.registerListener(sensorListener, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);

	}

	/*
	 * Life cycle management
	 */

	@Override
	public void onBackPressed() {

		if(sensorManager != null && sensorListener != null && listenerRegistered)
			sensorManager.unregisterListener(sensorListener);

		// Stage 2 matches neither case in advanceStage, so a late call does nothing.
		stage = 2;
		// Interrupting wakes the worker if it is sleeping or waiting; the worker may be null when
		// no sensor was found.
		if(worker != null)
			worker.interrupt();

		// Move to main view with this item focused
		Intent intent = new Intent();
		intent.putExtra("ITEM_ID", 33);	// Test item ID is Humidity
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Inflate our UI from its XML layout description.
		setContentView(R.layout.testview_action);

		// Prepare UI elements
		findViews();
		// Measures before building, since the watermark and gauge size themselves from the screen.
		measureScreen();
		loadBackground();

		// Dynamically add gauge view
		buildWatermark();
		buildGauge();

		// Register listeners
		backButton.setOnClickListener(backClickListener);
		failButton.setOnClickListener(failClickListener);
		timeButton.setOnClickListener(timeClickListener);

		// Check sensor exists
		if(DeviceUtil.hasSensor(this, Sensor.TYPE_RELATIVE_HUMIDITY)) {

			// Starts the sensor before the worker thread, so the ticker runs with the listener
			// already in place.
			advanceStage();

			// The null check keeps a second ticker thread from starting.
			if(worker == null) {
				worker = new Thread(updateTask);
				worker.start();
			}
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.LOCALIZE_HUMIDITYTEST_NO_SENSOR_ALERT_TITLE);
			alertDialog.setMessage(R.string.LOCALIZE_HUMIDITYTEST_NO_SENSOR_ALERT);

			alertDialog.setPositiveButton(R.string.LOCALIZE_HUMIDITYTEST_NO_SENSOR_ALERT_OK, new HumidityExitDialogListener(this));

			AlertDialog dialog = alertDialog.create();
			// The dialog can only be left through its OK button, handled by
			// HumidityExitDialogListener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The same cleanup as onBackPressed, so leaving by any route stops the sensor and the
		// worker.
		if(sensorManager != null && sensorListener != null && listenerRegistered)
			sensorManager.unregisterListener(sensorListener);
		listenerRegistered = false;

		stage = 2;
		if(worker != null)
			worker.interrupt();

		// Clear background bitmap
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shown every time the activity becomes visible again, not only on first launch.
		Toast.makeText(this, R.string.LOCALIZE_HUMIDITYTEST_TOAST, Toast.LENGTH_LONG).show();
	}

}
