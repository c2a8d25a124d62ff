/*
 * Runs a tilt test: gravity sensor readings slide a circle across a full-screen layout toward
 * three randomly placed targets. Touching a target marks it hit, resets timeLeft to 10 and plays a
 * fade-and-grow animation. Once all three are hit, the test counts as a success. The int state
 * drives handleState: 0 places the targets, and 1 opens a result screen with score 100 or 0.
 * onCreate must measure the screen and create the touch circle before handleState, because target
 * placement needs circleSize and touchCircle. Leaving by back or destroy unregisters the sensor,
 * sets state 2 and interrupts the timer thread.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Random;

public class TestView_Direction extends Activity implements SensorEventListener {

	ImageView[] targetViews;
	
	private Bitmap backgroundBitmap;
	
	private SensorManager sensorManager;
	private Sensor gravitySensor;
	private ImageButton backButton, failButton, helpButton;
	private RelativeLayout totalLayout;
	private ImageView backgroundView, touchCircle;
	
	private int circleSize;
	private int screenWidth, screenHeight;
	/**
	 * Row 0 holds the left margins and row 1 the top margins of the targets, indexed like
	 * targetViews and targetHit.
	 */
	private int[][] targetPositions;
	private boolean[] targetHit;
	/**
	 * Per-event movement step in pixels. It builds up across sensor events and is limited to ±5.
	 */
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * 0 means set up targets, 1 means finish and show the result, and 2 is set when leaving, which
	 * matches no case in handleState.
	 */
	int state = 0;
	boolean ignoreSensor = false;
	ImageButton timeButton;
	private boolean success = false;
	/**
	 * Records whether registerListener succeeded, so unregisterListener is called only after a
	 * successful registration.
	 */
	private boolean sensorRegistered = false;
	
	int timeLeft = 10;
	Thread timerThread = null;
	Handler handler = new DirectionHandler(this);
	private Runnable timerTask = new DirectionLoopRunnable(this);
	private View.OnClickListener backListener = new DirectionBackListener(this);
	private View.OnClickListener failListener = new DirectionRetryListener(this);
	private View.OnClickListener timeListener = new DirectionPauseListener(this);
		
	private void initSensor()
	{
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);		
	}
	
	private void moveCircle(float offX, float offY)
	{			
		// The x reading is negated, so the circle moves opposite to the raw x value, while y keeps
		// its sign. With a reading of 9.8, offsetX drops by 0.294 per event.
		offsetX += (offX * 0.03f) * (-1);
		offsetY += (offY * 0.03f);
		
		if(Math.abs(offsetX) > 5)
		{
			if(offsetX >= 0)
				offsetX = 5f;
			else
				offsetX = -5f;
		}
		
		if(Math.abs(offsetY) > 5)
		{
			if(offsetY >= 0)
				offsetY = 5f;
			else
				offsetY = -5f;
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchCircle.getLayoutParams();
		// The compound assignment casts back to int, truncating toward zero. At margin 100, an
		// offset of 0.294 gives 100.294, which becomes 100 (no movement), while -0.294 gives 99.
		params.leftMargin += offsetX;
		params.topMargin += offsetY;
		
		
		if(params.leftMargin < 0)
		{
			// Hitting an edge zeroes the step, so the circle starts from rest instead of pressing
			// on the wall.
			params.leftMargin = 0;
			offsetX = 0;
		}
		else if(params.leftMargin > screenWidth - circleSize)
		{
			params.leftMargin = screenWidth - circleSize;
			offsetX = 0;
		}
		
		if(params.topMargin < 0)
		{
			params.topMargin = 0;
			offsetY = 0;
		}
		else if(params.topMargin > screenHeight - circleSize)
		{
			params.topMargin = screenHeight - circleSize;
			offsetY = 0;
		}
		
		touchCircle.setLayoutParams(params);		
		// Passes the circle's center, not its top-left margin.
		checkTouchHit(params.leftMargin + (circleSize / 2), params.topMargin + (circleSize / 2));					
	}
	
	private void placeTargets(int size)
	{
		targetViews = new ImageView[size];
		targetPositions = new int[2][size];
		targetHit = new boolean[size];
		
		Random rand = new Random();
		
		for(int a = 0 ; a < size ; a++)
		{
			int x = 0, y = 0;
			boolean flag = true;
			
			// retry until the new target does not overlap an earlier one
			while(flag)
			{
				// Margins fall in [circleSize/2, screenWidth - 1.5*circleSize - 1]. For width 720,
				// circleSize is 120, so x is 60..539 and the right edge stays within 659. nextInt
				// needs a positive bound, so the screen must exceed twice circleSize in each
				// direction.
				x = rand.nextInt(screenWidth - (2 * circleSize)) + circleSize/2;
				y = rand.nextInt(screenHeight - (2 * circleSize)) + circleSize/2;

				flag = false;
				
				for(int b = 0 ; b < a ; b++)
				{
					int disX = Math.abs(x - targetPositions[0][b]);
					int disY = Math.abs(y - targetPositions[1][b]);
					
					// Both points are top-left corners of equal-size squares, so their distance
					// equals the distance between centers. Any distance below circleSize would
					// overlap, so the candidate is redrawn.
					if( Math.pow(disX * disX + disY * disY, 0.5) < circleSize)
					{
						flag = true;
						break;
					}
				}
			}
			
			targetHit[a] = false;
			targetPositions[0][a] = x;
			targetPositions[1][a] = y;
			
			targetViews[a] = new ImageView(this);
			Bitmap circle = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_direction_circle_target);
			targetViews[a].setImageBitmap(circle);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(circleSize, circleSize);
			params.leftMargin = x;
			params.topMargin = y;
			totalLayout.addView(targetViews[a], params);
		}
		// Keeps the moving circle drawn above the targets added after it.
		touchCircle.bringToFront();
	}
	
	private void checkTouchHit(int x, int y)
	{
		for (int a = 0; a < 3; a++) 
		{
			if (!targetHit[a]) 
			{
				// Adds circleSize/2 to the stored margin to get the target's center.
				int disX = Math.abs(x - (targetPositions[0][a] + circleSize / 2));
				int disY = Math.abs(y - (targetPositions[1][a] + circleSize / 2));

				// distance between two circles' centers
				if ((disX * disX + disY * disY) < Math.pow(circleSize, 2)) 
				{
					targetHit[a] = true;
					timeLeft = 10;
					playHitAnimation(a);
					// At most one target is marked per sensor event.
					return;
				}
			}
		}
	}
	
	private void findViews()
	{
		totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		failButton = (ImageButton) findViewById(R.id.failBtn);
		helpButton = (ImageButton) findViewById(R.id.helpBtn);
		timeButton = (ImageButton) findViewById(R.id.timeBtn);
	}
	
	private void playHitAnimation(int num)
	{
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alAni = new AlphaAnimation(1, 0);
		// Grows to five times its size around its own center while fading out over one second.
		// fillAfter false means the view's drawn state is not held after the animation.
		ScaleAnimation scAni = new ScaleAnimation(1, 5, 1, 5, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(alAni);
		set.addAnimation(scAni);
		set.setDuration(1000);
		set.setFillAfter(false);
		
		set.setAnimationListener(new DirectionHideListener(this, num));
		targetViews[num].startAnimation(set);
	}
	
	private void loadBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void measureScreen()
	{
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void addWatermark()
	{
		int logoWidth = screenWidth * 3 / 5;
		int logoHeight = logoWidth / 4;
		
		ImageView watermarkView = new ImageView(this);
		watermarkView.setImageResource(R.drawable.checkup_watermark);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		totalLayout.addView(watermarkView, logoParams);
	}
	
	private void createTouchCircle()
	{
		// Every circle, both touch and target, is one sixth of the screen width.
		circleSize = screenWidth / 6;
		
		touchCircle = new ImageView(this);
		Bitmap circle = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_touch_circle_core);
		touchCircle.setImageBitmap(circle);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(circleSize, circleSize);
		// The circle starts centered on the screen.
		params.leftMargin = (screenWidth - circleSize) / 2;
		params.topMargin = (screenHeight - circleSize) / 2;
		totalLayout.addView(touchCircle, params);
	}
	
	@Override
	public void onBackPressed() 
	{
		if (sensorManager != null && sensorRegistered) 
		{
			sensorManager.unregisterListener(this);
		}
		sensorRegistered = false;
		// State 2 makes later handleState calls do nothing.
		state = 2;
		
		if (timerThread != null) 
		{
			timerThread.interrupt();
		}
		
		Intent backIntent = new Intent();
		backIntent.setClass(this, MainActivity.class);
		// ITEM_ID 7 is the same value sent to the result screens in handleState.
		backIntent.putExtra("ITEM_ID", 7);
		startActivity(backIntent);
		finish();
    }

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// When ignoreSensor is true, readings are dropped and the circle stays still.
		if (!ignoreSensor) {
			moveCircle(event.values[0], event.values[1]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
	}

	@Override
	protected void onDestroy() 
	{
		if (sensorManager != null && sensorRegistered) 
		{
			sensorManager.unregisterListener(this);
		}
		sensorRegistered = false;
		state = 2;
		if (timerThread != null) 
		{
			timerThread.interrupt();
		}
		// The background bitmap is recycled only after super.onDestroy has run.
		super.onDestroy();
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.testview_action);
		
		findViews();
		measureScreen();
		loadBackground();
		addWatermark();
		createTouchCircle();
		
		backButton.setOnClickListener(backListener);
		failButton.setOnClickListener(failListener);
		timeButton.setOnClickListener(timeListener);
		
		initSensor();
		// Without a gravity sensor, only an alert is shown: no targets are placed, no timer starts
		// and no listener is registered.
		if(gravitySensor == null)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
			alertDialog.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);
			alertDialog.setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK, new DirectionBackDialogListener(this));
			AlertDialog alet = alertDialog.create();
			alet.setCanceledOnTouchOutside(false);
			alet.show();
		}
		else
		{
			handleState();
			
			// Guards against starting a second timer thread.
			if(timerThread == null)
			{
				timerThread = new Thread(timerTask);
				timerThread.start();
			}
			// SENSOR_DELAY_FASTEST gives the most frequent updates, and each update moves the
			// circle by at most 5 pixels.
			sensorRegistered = sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}


	final void handleState()
	{
		switch (state) 
		{
			case 0:
			{
				success = false;
				placeTargets(3);
				break;
			}
			case 1:
			{
				// Unregistering here stops moveCircle from running while the result activity
				// starts.
				if (sensorManager != null && sensorRegistered) {
					sensorManager.unregisterListener(this);
				}
				sensorRegistered = false;
				
				Intent backIntent = new Intent();
				backIntent.putExtra("ITEM_ID", 7);
				// success comes from checkAllTargetsHit, and case 0 clears it back to false.
				if(success)
				{
					backIntent.setClass(this, SuccessView.class);
					backIntent.putExtra("SCORE", 100);
				}
				else
				{
					backIntent.setClass(this, FailedView.class);
					backIntent.putExtra("SCORE", 0);
				}
				
				startActivity(backIntent);
				finish();
				
				break;
			}
		}
	}
	
	/**
	 * Reads all three entries of targetHit, so it needs placeTargets(3) to have run first.
	 */
	final void checkAllTargetsHit()
	{
		boolean flag = true;
		
		for(int a = 0 ; a < 3 ; a++)
		{
			if(targetHit[a] == false)
			{
				flag = false;
				break;
			}
		}
		
		if(flag)
		{
			success = true;
			// Zeroes timeLeft instead of opening a result screen directly. The result screen opens
			// from handleState with state 1, the only branch that starts one.
			timeLeft = 0;
		}
	}
	
}
