package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
	private int meterSize;
	
	// 온도텍스트
	TextView temperatureText; 
	
	private int screenWidth;
	private int screenHeight;
	
	SensorManager sensorManager=null;
	SensorEventListener sensorListener=null;
	
	private DisplayMetrics metrics=new DisplayMetrics();
	int state=0;
	boolean checkedFlag = false;
	boolean passed=true;
	boolean listening = false;
	float temperature=0;
	int progress = 0;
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
		
	final void animateBar(int targetY) {
		if(barView!=null) {
			if(animCount>0) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, targetY);
				animation.setDuration(1000);
				animation.setRepeatCount(0);
				// The bar snaps back after each run, so the chained runs look like a bounce.
				animation.setFillAfter(false);
				animation.setAnimationListener(new Animation.AnimationListener() {
				    public void onAnimationStart(Animation arg0) {
				    }
				    public void onAnimationRepeat(Animation arg0) {
				    }
				    public void onAnimationEnd(Animation arg0) {
				    	// Each finished bounce schedules the next one 1 s later and uses up one
				    	// count. The count is never reset, so a second onResume does not restart a
				    	// full cycle.
				    	if(animCount>0) {
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = targetY;
							uiHandler.sendMessageDelayed(msg,1000);
							animCount--;
						}
				    	
				    	// This fires once, on the eighth animation end, when animCount has dropped
				    	// from 10 to 2. With a 1 s animation and a 1 s delay between them, the
				    	// result shows about 15 s after the first bounce.
				    	if(animCount==2) {
				    		Message msg = new Message();
							msg.what = 40;
							msg.arg1 = targetY;
							uiHandler.sendMessage(msg);
				    	}
				    }
				});
				barView.startAnimation(animation);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Toast.makeText(this, R.string.LOCALIZE_TEMPERATURETEST_TOAST, Toast.LENGTH_LONG).show();
	}
	
	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void readScreenSize() {
		final WindowManager wm = getWindowManager();
		final Display defaultDisplay = wm.getDefaultDisplay();
		defaultDisplay.getMetrics(metrics);
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void addWatermark() {
		// Three fifths of the width with a 4:1 aspect ratio, for example 648×162 on a 1080 px
		// screen.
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
		// Fixed ids let the text and bar align to the meter. They must not clash with other ids in
		// the layout.
		meterView.setId(123456);
		LayoutParams params = new LayoutParams(meterSize,meterSize);
		// -1 is RelativeLayout.TRUE.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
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
		barParams.addRule(RelativeLayout.ALIGN_TOP, meterView.getId());
		barParams.addRule(RelativeLayout.ALIGN_LEFT, meterView.getId());
		totalLayout.addView(barView, barParams);
		
		
		
	}
	
	private OnClickListener backClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	private OnClickListener failClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(sensorManager!=null&&sensorListener!=null&&listening)
				sensorManager.unregisterListener(sensorListener);
			passed=false;
			Intent intent=new Intent();
			intent.putExtra("ITEM_ID", 32);
			intent.setClass(TestView_Temperature.this, FailedView.class);
			intent.putExtra("SCORE", 0);
			startActivity(intent);
			finish();
		}
	};
	private OnClickListener timeClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// This stops the sensor whatever the listening flag says. The countdown loop ends,
			// because state is then nonzero unless animCount is 0.
			state=animCount;
			listening=false;
			if(sensorManager!=null&&sensorListener!=null) {
				sensorManager.unregisterListener(sensorListener);
			}
		}
	};
	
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
			finish();
			break;
		}
	}
	
	private class TemperatureSensorListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// This is also set by each reading, which lets the unregister guards see an active
			// listener.
			listening=true;
			TestView_Temperature.this.temperature=event.values[0];
			Message msg=new Message();
			// temperature check message
			msg.what=2;
			uiHandler.sendMessage(msg);
		}
		
	}
	
	private void startSensor() {
		sensorManager=(SensorManager) this.getSystemService(SENSOR_SERVICE);
		List<Sensor> sensor=sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE);
		sensorListener=new TemperatureSensorListener();
		// get(0) needs a non-empty list. onCreate only reaches this after the hasSensor check.
		// listening records whether registration succeeded.
		listening=sensorManager.registerListener(sensorListener, sensor.get(0),SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	
	@Override
	public void onBackPressed() {
		if(sensorManager!=null&&sensorListener!=null&&listening)
			sensorManager.unregisterListener(sensorListener);
		// State 2 matches no case in dispatchState or the countdown loop, so a late message cannot
		// start a result screen after leaving.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.testview_action);
		findViews();
		
		readScreenSize();
		loadBackground();
		addWatermark();
		buildMeterViews();
		
		backButton.setOnClickListener(backClickListener);
		failButton.setOnClickListener(failClickListener);
		timeButton.setOnClickListener(timeClickListener);
		if(DeviceUtil.hasSensor(this, Sensor.TYPE_AMBIENT_TEMPERATURE)==true) {
			dispatchState();
			if(animThread==null) {
				animThread=new Thread(animTask);
				animThread.start();
			}
		}else {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT);
			builder.setPositiveButton(R.string.LOCALIZE_TEMPERATURETEST_NO_SENSOR_ALERT_OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onBackPressed();
				}
			});
			AlertDialog dialog=builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // The bitmap is set in onCreate and recycled here once the activity is gone.
		 backgroundBitmap.recycle();
		 backgroundBitmap = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The bar moves down by 1/20 of the meter size, for example 40 px for an 810 px meter.
		animateBar(meterSize/20);
	}
	
	private class TemperatureCountdownRunnable implements Runnable {
		public void run() {
			while(state==0&&animCount>0) {
				
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){
					break;
				}
				// This thread moves state off 0, so the loop stops after its first pass.
				state++;
				Message msg=new Message();
				// countdown message
				msg.what=1;
				uiHandler.sendMessage(msg);
			}
		}
	}
	private Runnable animTask=new TemperatureCountdownRunnable();
	
	private class TemperatureHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 runs the next bar bounce, 1 is a countdown tick, 2 is a new
			// reading, and 40 ends the test.
			switch(msg.what) {
			case 1:
				// dispatchState is skipped once state is 1 so that the result screen is not
				// started twice.
				if(state!=1) {
					dispatchState();
				}
				break;
			case 2:
				// This maps -20..30 °C onto 0..50, then onto image level 0..1000. For example, 25
				// °C gives 45 and level 900. Anything at or above 30 °C gives level 1000, and
				// anything at or below -20 °C gives 0.
				int nextProgress = (int) (temperature+20F);
				
				if(nextProgress>50) {
					nextProgress = 50;
				}
				else if(nextProgress<0) {
					nextProgress = 0;
				}
				
				// The level is only updated when the rounded value changes, because readings
				// arrive at the fastest sensor rate.
				if(nextProgress!=progress) {
					if(nextProgress<50)
						barView.setImageLevel(nextProgress*20);
					else
						barView.setImageLevel(1000);
					
					progress = nextProgress;
					
				}
				break;
			case 0:
				animateBar(msg.arg1);
				break;
			case 40:
				state=1;
				// The test passes only if the last reading is above 10. Ambient temperature
				// readings are in degrees Celsius.
				passed=(temperature>10);
				dispatchState();
				break;
			}
		}
	}
	
	/**
	 * This is created with the activity, so messages are handled on the main thread and can touch
	 * views.
	 */
	private Handler uiHandler=new TemperatureHandler();
}
