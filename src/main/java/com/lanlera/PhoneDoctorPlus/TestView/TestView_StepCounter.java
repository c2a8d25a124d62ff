/*
 * Runs a step counting test. onCreate lays out a step animation with a counter text and a
 * watermark. When the device reports a step counter, it registers listeners for the step counter
 * and step detector sensors and starts one worker thread. phase drives advanceState: 0 registers
 * the sensors, and 1 unregisters them and opens the success or failure view with ITEM_ID 35 and a
 * score of 100 or 0 taken from passed. Helper listeners, the handler and the worker task are built
 * with this activity and can reach its package-visible fields. Back unregisters the sensors, sets
 * phase 2 and interrupts the worker.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

public class TestView_StepCounter extends Activity {

	private RelativeLayout totalLayout;

	private ImageView background;
	private Bitmap backgroundBitmap;
	
	private ImageButton backButton;
	private ImageButton failButton;
	private ImageButton helpButton;
	ImageButton timeButton;
	
	TextView		stepText;

	private int		screenWidth;
	private int		screenHeight;

	float initialValue = -1;
	int stepCount = 0;
	
	SensorManager		sensorManager = null;
	SensorEventListener stepListener = null;
	private SensorEventListener accelListener = null;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * Test step read by advanceState; 2 is set on back and matches no case there.
	 */
	int				phase = 0;
	boolean			paused = false;
	boolean			passed = false;
	/**
	 * True only if registering the step counter listener succeeded; it guards unregistering that
	 * listener.
	 */
	boolean 		listenerRegistered = false;
	int				countdown = 10;
	
	Thread			workerThread = null;
	Handler			handler = new StepHandler (this);
	private Runnable workerTask = new StepWorkerTask (this);

    private View.OnClickListener backListener = new StepBackListener (this);
    private View.OnClickListener failListener = new StepFailListener (this);
    private View.OnClickListener timeListener = new StepTimeListener (this);
    
    private void findViews () {
    	totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
        background = (ImageView)findViewById(R.id.background);
        backButton = (ImageButton)findViewById(R.id.backBtn);
        failButton = (ImageButton)findViewById(R.id.failBtn);
        helpButton = (ImageButton)findViewById(R.id.helpBtn);
        timeButton = (ImageButton)findViewById(R.id.timeBtn);
    }
    
    private void loadBackground () {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(
				this, R.drawable.checkup_bg);
		background.setImageBitmap(backgroundBitmap);
    }

    private void readScreenSize () {
        getWindowManager().getDefaultDisplay().getMetrics (metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }    
    
    private void addWatermark () {
		int watermarkWidth = screenWidth * 3 / 5;
		int watermarkHeight = watermarkWidth / 4;
		
		ImageView watermark = new ImageView (this);
		watermark.setImageResource(R.drawable.checkup_watermark);

		RelativeLayout.LayoutParams params2
    	= new RelativeLayout.LayoutParams (
    			watermarkWidth,
    			watermarkHeight);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    totalLayout.addView(watermark, params2);
    }
    
    /**
     * Centres a square step animation 3/4 of the screen wide and puts the counter text below it
     * with the same left edge. On a 1080-pixel screen the square is 810 pixels and the text is 810
     * / 8 * 2 = 202 pixels tall, because the integer division drops the remainder first.
     */
    private void addStepView () {
    	int stepWidth = screenWidth * 3 / 4;
    	
    	ImageView stepView = new ImageView (this);
    	// Fixed id so the text can be aligned to its left edge and placed below it.
    	stepView.setId(123456);

		RelativeLayout.LayoutParams params2
    	= new RelativeLayout.LayoutParams (
    			stepWidth,
    			stepWidth);
		
		params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    totalLayout.addView(stepView, params2);
	    
	    int textHeight = stepWidth / 8 * 2;
	    
	    stepText = new TextView (this);
	    stepText.setText("0/5 Step");
	    stepText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(this.metrics, 10) * 2);
	    stepText.setTextColor(0xFF000000);
	    stepText.setTypeface(stepText.getTypeface(), Typeface.BOLD);
	    stepText.setGravity(Gravity.CENTER);
	    
	    RelativeLayout.LayoutParams params3
	    	= new RelativeLayout.LayoutParams (
	    			stepWidth,
	    			textHeight);
	    
	    params3.addRule(RelativeLayout.ALIGN_LEFT, stepView.getId());
	    params3.addRule(RelativeLayout.BELOW, stepView.getId());
	    totalLayout.addView(stepText, params3);

    	// The frame animation is the view's background, so the cast holds only if that drawable
    	// resource is an animation list.
    	stepView.setBackgroundResource(R.drawable.testview_animation_step);
    	AnimationDrawable frameAnimation = (AnimationDrawable) stepView.getBackground();
    	frameAnimation.start();
    }

    /**
     * Acts on phase without changing it. Phase 0 registers the sensors. Phase 1 unregisters both
     * listeners and replaces this screen with the success or failure view, with a score of 100 or
     * 0. Other values do nothing.
     */
    final void advanceState () {
    	switch (phase) {
    	case 0:
    		registerSensors ();
    		break;
    	case 1:
    		if (sensorManager != null && stepListener != null && listenerRegistered)
    			sensorManager.unregisterListener(stepListener);
    		if (sensorManager != null && accelListener != null)
    			sensorManager.unregisterListener(accelListener);
    		listenerRegistered = false;
    		Intent resultIntent = new Intent ();
    		resultIntent.putExtra("ITEM_ID", 35);
    		if (passed) {
    			resultIntent.setClass(TestView_StepCounter.this, SuccessView.class);
    			resultIntent.putExtra("SCORE", 100);
    		} else {
    			resultIntent.setClass(TestView_StepCounter.this, FailedView.class);
    			resultIntent.putExtra("SCORE", 0);
    		}
    		startActivity(resultIntent);
    		finish();
    		break;
    	}
    }

	/**
	 * Takes the first sensor of each type, so both lists must be non-empty; onCreate checks the
	 * step counter feature before reaching this through advanceState. The second listener receives
	 * step detector events. Both use the fastest delivery rate.
	 */
	private void registerSensors () {
        sensorManager = (SensorManager) getSystemService (Context.SENSOR_SERVICE);
        List<Sensor> l1 = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER);
        List<Sensor> l2 = sensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR);
        stepListener = new StepSensorListener (this);
        accelListener = new AccelSensorListener (this);
        listenerRegistered = sensorManager.registerListener(stepListener, l1.get(0), SensorManager.SENSOR_DELAY_FASTEST);     
        sensorManager.registerListener(accelListener, l2.get(0), SensorManager.SENSOR_DELAY_FASTEST);  
	}

	@Override
	public void onBackPressed () {
		if (sensorManager != null && stepListener != null && listenerRegistered)
			sensorManager.unregisterListener(stepListener);
		if (sensorManager != null && accelListener != null)
			sensorManager.unregisterListener(accelListener);
		// Phase 2 matches no case in advanceState, so any later call does nothing.
		phase = 2;
		if (workerThread != null)
			workerThread.interrupt();
		final Intent intent = new Intent ();
		intent.putExtra("ITEM_ID", 35);
		intent.setClass(TestView_StepCounter.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(
    	        WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.testview_action);

        findViews();

        // Screen size is read before the builders that size views from it.
        readScreenSize();

        loadBackground();
        addWatermark();
        addStepView();

        backButton.setOnClickListener(backListener);
        failButton.setOnClickListener(failListener);
        timeButton.setOnClickListener(timeListener);

        // With a step counter, phase 0 registers the sensors and the worker thread is started
        // once. Otherwise a dialog opens and neither sensors nor thread are started.
        if (DeviceUtil.hasSystemFeature (this, PackageManager.FEATURE_SENSOR_STEP_COUNTER) == true) {
    		advanceState ();
    		
    		if (workerThread == null) {
    			workerThread = new Thread (workerTask);
    			workerThread.start();
    		}
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (this);
            
            alertDialogBuilder.setTitle(R.string.LOCALIZE_STEPTEST_NO_SENSOR_ALERT_TITLE);

            alertDialogBuilder
                .setMessage(R.string.LOCALIZE_STEPTEST_NO_SENSOR_ALERT)
                .setPositiveButton(R.string.LOCALIZE_STEPTEST_NO_SENSOR_ALERT_OK,new NoSensorDialogListener (this));

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }
	
    @Override
	protected void onDestroy () {
		super.onDestroy();

		// Frees the bitmap decoded in loadBackground.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}

    @Override
	protected void onStart () {
		super.onStart();
  	  	// The instruction toast appears on every start, including returns to this screen.
  	  	Toast.makeText(this, R.string.LOCALIZE_STEPTEST_TOAST, Toast.LENGTH_LONG).show();
	}
}
