/*
 * Runs a light-sensor check in a full-screen activity. onCreate lays out a background, a bottom
 * watermark, two square images stacked at the centre and a caption row below them. If the device
 * reports a light sensor, it calls finishTest while state is still 0, which registers a listener,
 * and then starts one worker thread on blinkRunnable. Without a sensor it shows a modal alert
 * instead. Fields such as state, passed and listening are package-visible, and each helper object
 * (handler, runnable, click and sensor listeners) is built with a reference to this activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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

public class TestView_Light extends Activity {

	private RelativeLayout rootLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton, failButton, helpButton;
	ImageButton timeButton;
	ImageView animationView, lightOffView;
	TextView infoText;
	private int screenWidth, screenHeight;
	SensorManager sensorManager = null;
	SensorEventListener sensorListener = null;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Test phase read by finishTest: 0 registers the sensor, 1 unregisters it and opens the result
	 * screen, and 2 is set when leaving so later finishTest calls fall to the empty default
	 * branch.
	 */
	int state = 0;
	boolean paused = false;

	boolean passed = false;
	/**
	 * Holds the boolean returned by registerListener; every unregister path checks it, so a
	 * listener that never registered is not unregistered.
	 */
	boolean listening = false;
	int elapsed = 0;
	int ticks = 10;
	Thread flashThread = null;
	Handler handler = new LightCountdownHandler(this);

	private Runnable blinkRunnable = new LightTicker(this);

	private View.OnClickListener backClickListener = new LightBackListener(
			this);

	private View.OnClickListener failClickListener = new LightResetListener(
			this);

	private View.OnClickListener timeClickListener = new LightPauseListener(
			this);

	@Override
	public void onBackPressed() {
		// Stops sensor delivery and interrupts the worker before navigating, so no further events
		// or ticks act on a finishing activity; the home screen receives ITEM_ID 36, the same id
		// the result screens get.
		if (sensorManager != null && sensorListener != null && listening) {
			sensorManager.unregisterListener(sensorListener);
		}
		state = 2;
		if (flashThread != null) {
			flashThread.interrupt();
		}
		Intent homeIntent = new Intent();
		homeIntent.putExtra("ITEM_ID", 36);
		homeIntent.setClass(TestView_Light.this, MainActivity.class);
		startActivity(homeIntent);
		finish();
	}

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		failButton = (ImageButton) findViewById(R.id.failBtn);
		helpButton = (ImageButton) findViewById(R.id.helpBtn);
		timeButton = (ImageButton) findViewById(R.id.timeBtn);
	}

	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this,
				R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	private void measureScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	private void addWatermark() {
		// Add watermark
		int watermarkW = screenWidth * 3 / 5 ;
		// Three fifths of the screen width and a quarter as tall, pinned bottom-centre; e.g. a
		// 1080 px wide screen gives 648 x 162.
		int watermarkH = watermarkW / 4;

		ImageView watermark = new ImageView(this);

		watermark.setImageResource(R.drawable.checkup_watermark);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				watermarkW, watermarkH);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(watermark, params);
	}

	private void buildLightViews() {
		// Both images share one centred square of three quarters of the width, e.g. 810 x 810 on a
		// 1080 px screen; the caption is 810 wide and 810/8 = 101 px tall.
		int animationSize = screenWidth * 3 / 4;

		animationView = new ImageView(this);
		lightOffView = new ImageView(this);

		// Add flash
		animationView.setId(123456);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				animationSize, animationSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(animationView, params);
		animationView.setBackgroundResource(R.drawable.testview_animation_light);
		AnimationDrawable test_animation = (AnimationDrawable) animationView
				.getBackground();
		test_animation.start();
		// The animated view starts hidden, leaving the light-off image as the visible picture in
		// the shared centre spot.
		animationView.setVisibility(View.GONE);

		// Add lightOff
		lightOffView.setId(23456);
		lightOffView
				.setImageResource(R.drawable.checkup_light_off_animation_00);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				animationSize, animationSize);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(lightOffView, params2);

		// Add info textView
		infoText = new TextView(this);
		// The size must already be converted to pixels.
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 10.0f));
		infoText.setTextColor(Color.BLACK);
		infoText.setTypeface(infoText.getTypeface(), Typeface.BOLD);

		infoText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				animationSize, animationSize / 8);
		// The caption is placed relative to lightOffView, which is why that view was given an id
		// before being added.
		params3.addRule(RelativeLayout.ALIGN_LEFT, lightOffView.getId());
		params3.addRule(RelativeLayout.BELOW, lightOffView.getId());
		rootLayout.addView(infoText, params3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_action);

		bindViews();
		measureScreen();

		loadBackground();

		addWatermark();

		buildLightViews();

		backButton.setOnClickListener(backClickListener);

		failButton.setOnClickListener(failClickListener);

		timeButton.setOnClickListener(timeClickListener);

		// Within this branch, finishTest runs with state still 0, so it only registers the sensor
		// listener; the null check keeps the worker thread to a single instance.
		if (DeviceUtil.hasSensor(this, Sensor.TYPE_LIGHT)) {
			finishTest();

			if (flashThread == null) {
				flashThread = new Thread(blinkRunnable);
				flashThread.start();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.LOCALIZE_LIGHTTEST_NO_SENSOR_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_LIGHTTEST_NO_SENSOR_ALERT);
			builder.setPositiveButton(
					R.string.LOCALIZE_LIGHTTEST_NO_SENSOR_ALERT_OK,
					new LightExitDialogListener(this));

			AlertDialog dialog = builder.create();
			// An outside touch cannot dismiss the alert, so the OK button and its
			// LightExitDialogListener close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		if (sensorManager != null && sensorListener != null && listening) {
			sensorManager.unregisterListener(sensorListener);
			listening = false;
		}
		// Setting state to 2 turns any later finishTest call into a no-op while the activity is
		// torn down.
		state = 2;
		if (flashThread != null) {
			flashThread.interrupt();
		}
		super.onDestroy();
		// Recycles the decoded background bitmap after the base teardown and drops the reference.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Toast.makeText(this, R.string.LOCALIZE_LIGHTTEST_TOAST,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Called with state 0 from onCreate. With state 1 it ends the test: it unregisters only if
	 * registration had succeeded, clears listening, then starts exactly one result activity and
	 * finishes this one.
	 */
	final void finishTest() {

		switch (state) {

		case 0: { // begin the test
			startSensor();
			break;
		}

		case 1: { // done

			if (sensorManager != null && sensorListener != null && listening) {
				sensorManager.unregisterListener(sensorListener);
			}

			listening = false;
			Intent intent = new Intent();
			intent.putExtra("ITEM_ID", 36);

			// passed selects the result: SuccessView with SCORE 100 or FailedView with SCORE 0,
			// both tagged ITEM_ID 36.
			if (passed) {
				intent.setClass(TestView_Light.this, SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(TestView_Light.this, FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Uses the first light sensor in the list at the fastest delay. Callers must have confirmed a
	 * light sensor exists, as onCreate does, because an empty list makes sensors.get(0) throw.
	 */
	private void startSensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_LIGHT);
		sensorListener = new LightSensorListener(this);
		listening = sensorManager.registerListener(sensorListener,
				sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);
	}
}
