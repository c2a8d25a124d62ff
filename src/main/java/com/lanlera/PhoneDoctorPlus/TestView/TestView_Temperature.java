/*
 * Runs an ambient-temperature check as a full-screen activity. onCreate sizes a meter image, a
 * caption and a bar overlay from the screen width, then either registers a sensor listener and
 * starts a background thread or, without the sensor, shows a modal alert. The int state field
 * drives dispatchState: 0 registers the sensor, and 1 unregisters it and opens a pass or fail
 * result screen chosen by the passed flag. Several fields are package-visible, and the helper
 * listeners, runnable and handler are each built with this activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

public class TestView_Temperature extends Activity{
	private RelativeLayout totalLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton;
	private ImageButton failButton;
	private ImageButton helpButton;
	ImageButton timeButton;
	
	// 온도계 이미지
	private ImageView meterView;
	ImageView barView;
	/**
	 * Side in pixels of the square meter and bar images, three quarters of the screen width; it
	 * also sets the caption height and the bar's bounce distance.
	 */
	private int meterSize;
	
	// 온도텍스트
	TextView temperatureText; 
	
	private int screenWidth;
	private int screenHeight;
	
	SensorManager sensorManager=null;
	SensorEventListener sensorListener=null;
	
	private DisplayMetrics metrics=new DisplayMetrics();
	/**
	 * dispatchState acts on 0 and 1; onBackPressed sets 2, which matches no case, so a later
	 * dispatchState call does nothing.
	 */
	int state=0;
	boolean paused = false;
	/**
	 * Starts true, so finishing with state 1 opens SuccessView with score 100 unless it has been
	 * set false first.
	 */
	boolean passed=true;
	/**
	 * Holds registerListener's result; every unregister call checks it, so unregistering only
	 * follows a successful registration.
	 */
	boolean listening = false;
	float temperature=0;
	int progress = 0;
	/**
	 * animateBar starts a new run only while this is positive.
	 */
	int animCount = 10;
	Thread animThread=null;
	
	private void findViews(){
		totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		
		backButton = (ImageButton) findViewById(R.id.backBtn);
		failButton = (ImageButton) findViewById(R.id.failBtn);
		helpButton = (ImageButton) findViewById(R.id.helpBtn);
		timeButton = (ImageButton) findViewById(R.id.timeBtn);
	}
		
	/**
	 * Slides barView down by targetY pixels over one second. It does nothing before
	 * buildMeterViews creates the bar.
	 */
	final void animateBar(int targetY) {
		if(barView!=null) {
			if(animCount>0) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, targetY);
				animation.setDuration(1000);
				animation.setRepeatCount(0);
				// The listener moves the bar's margin to where each run ends and slides it back, so the
				// chained runs look like a bounce.
				animation.setFillAfter(false);
				animation.setAnimationListener(new TemperatureSlideAnimationListener(this, targetY));
				barView.startAnimation(animation);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the toast shows again each time the activity returns to the
		// foreground.
		Toast.makeText(this, R.string.LOCALIZE_TEMPERATURETEST_TOAST, Toast.LENGTH_LONG).show();
	}
	
	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void readScreenSize() {
		final WindowManager wm = getWindowManager();
		final Display defaultDisplay = wm.getDefaultDisplay();
		// Fills the shared metrics that buildMeterViews later passes to dpToPx for the caption's
		// text size.
		defaultDisplay.getMetrics(metrics);
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void addWatermark() {
		// Three fifths of the screen width at a 4:1 ratio, pinned bottom centre; a 1080 px wide
		// screen gives 648 by 162 px.
		final int width = (screenWidth * 3) / 5;
		final int height = width/4;
		final ImageView watermark = new ImageView(this);
		watermark.setImageResource(R.drawable.checkup_watermark);
		final RelativeLayout.LayoutParams params = new LayoutParams(width,height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		totalLayout.addView(watermark, params);
	}
	
	private void buildMeterViews() {
		
		// 온도계 설정
		meterSize = (screenWidth * 3) / 4;		
		meterView = new ImageView(this);
		meterView.setImageResource(R.drawable.checkup_temperature_meter);
		// The ids let the caption and bar align to the meter through RelativeLayout rules, so the
		// meter and bar ids must differ.
		meterView.setId(123456);
		LayoutParams params = new LayoutParams(meterSize,meterSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		totalLayout.addView(meterView, params);
		
		// 온도 텍스트 설정	
		final int textHeight = meterSize/8;		
		temperatureText = new TextView(this);
		
		temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0F));
		temperatureText.setTextColor(0xFF000000);  
		temperatureText.setTypeface(temperatureText.getTypeface(), Typeface.BOLD);
		temperatureText.setGravity(Gravity.CENTER);
		LayoutParams textViewParams = new LayoutParams(meterSize,textHeight);
		textViewParams.addRule(RelativeLayout.ALIGN_LEFT, meterView.getId());
		textViewParams.addRule(RelativeLayout.BELOW, meterView.getId());
		totalLayout.addView(temperatureText,textViewParams);
		
		
		
		// 막대 온도계 설정
		barView = new ImageView(this);
		barView.setImageResource(R.drawable.checkup_temperature_meter_bar);
		barView.setId(23456);
		LayoutParams barParams = new LayoutParams(meterSize,meterSize);				
		// Same size and top-left corner as the meter, so the bar lies exactly over it and, being
		// added later, draws on top.
		barParams.addRule(RelativeLayout.ALIGN_TOP, meterView.getId());
		barParams.addRule(RelativeLayout.ALIGN_LEFT, meterView.getId());
		totalLayout.addView(barView, barParams);
		
		
		
	}
	
	private OnClickListener backClickListener=new TemperatureBackClickListener(this);
	private OnClickListener failClickListener=new TemperatureResetClickListener(this);
	private OnClickListener timeClickListener=new TemperaturePauseClickListener(this);
	
	// state 0: start the sensor, state 1: finish and show the result
	final void dispatchState() {
		switch(state) {
		case 0:
			startSensor();
			break;
		case 1:
			if(sensorManager!=null&&sensorListener!=null&&listening) {
				sensorManager.unregisterListener(sensorListener);
			}
			listening=false;
			
			Intent intent=new Intent();
			// Both result screens and the back path receive ITEM_ID 32.
			intent.putExtra("ITEM_ID", 32);
			if(passed) {
				intent.setClass(TestView_Temperature.this, SuccessView.class);
				intent.putExtra("SCORE", 100);
			}
			else {
				intent.setClass(TestView_Temperature.this, FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			startActivity(intent);
			// Finishing here keeps this test off the back stack behind the result screen.
			finish();
			break;
		}
	}
	
	private void startSensor() {
		sensorManager=(SensorManager) this.getSystemService(SENSOR_SERVICE);
		// Reached only after onCreate's hasSensor check, so the list is expected to be non-empty;
		// get(0) would throw on an empty list.
		List<Sensor> sensor=sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE);
		sensorListener=new TemperatureSensorListener(this);
		listening=sensorManager.registerListener(sensorListener, sensor.get(0),SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	
	@Override
	public void onBackPressed() {
		if(sensorManager!=null&&sensorListener!=null&&listening)
			sensorManager.unregisterListener(sensorListener);
		// State 2 keeps dispatchState from acting again, and interrupt asks the background thread
		// to stop.
		state=2;
		if(animThread!=null)
			animThread.interrupt();
		Intent intent=new Intent();
		intent.putExtra("ITEM_ID", 32);
		intent.setClass(TestView_Temperature.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.testview_action);
		findViews();
		
		// readScreenSize must precede the watermark and meter steps, which size themselves from
		// screenWidth and metrics; findViews must run first to supply totalLayout.
		readScreenSize();
		loadBackground();
		addWatermark();
		buildMeterViews();
		
		backButton.setOnClickListener(backClickListener);
		failButton.setOnClickListener(failClickListener);
		timeButton.setOnClickListener(timeClickListener);
		if(DeviceUtil.hasSensor(this, Sensor.TYPE_AMBIENT_TEMPERATURE)==true) {
			// With state still 0 this registers the sensor; the null check keeps a second thread
			// from starting.
			dispatchState();
			if(animThread==null) {
				animThread=new Thread(animTask);
				animThread.start();
			}
		}else {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT);
			builder.setPositiveButton(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT_OK, new TemperatureDialogClickListener(this));
			AlertDialog dialog=builder.create();
			// A tap outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Assumes loadBackground ran in onCreate; recycle frees the decoded pixels and the field
		 // is cleared so the bitmap is not reused.
		 backgroundBitmap.recycle();
		 backgroundBitmap = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a bounce of one twentieth of the meter side, e.g. 40 px for an 810 px
		// meter.
		animateBar(meterSize/20);
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so every view is still null
	 * when this runnable and the listeners above are created.
	 */
	private Runnable animTask=new TemperatureCountdownRunnable(this);
	
	Handler uiHandler=new TemperatureHandler(this);
}
