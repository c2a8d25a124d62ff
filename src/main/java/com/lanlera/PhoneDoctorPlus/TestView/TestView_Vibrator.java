/*
 * Runs a one-row vibration check screen: onCreate builds a fullscreen table, play button,
 * off-screen progress frame and watermark, all sized from the display metrics, and warns when the
 * device reports no vibrator. Work is driven by currentStep through advanceStep. At step 0 it
 * picks a motion sensor, registers this activity as its listener, starts a vibration pattern and a
 * sampler thread. At step 1 it unregisters and reveals a passed or failed mark. While sampling is
 * true, onSensorChanged fills three 1000-slot arrays, and evaluateSamples compares
 * sample-to-sample change after the buffer's middle with change before it to set
 * vibrationDetected.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

/**
 * Activity that also receives sensor callbacks; the package-private fields (currentStep,
 * testState, running, sampling, handler, workerThread and others) are reachable from the helper
 * classes below that are constructed with this activity.
 */
public class TestView_Vibrator extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor sensor;
	private int sensorType;
	private Vibrator vibrator;
	
	private ImageView background; 
	private FrameLayout totalLayout;
	private ImageButton backBtn;
	private ImageView[] itemBoxes;
	private ImageView dummyBox;
	TextView[] itemDescs;
	ImageView[] passedResults;
	ImageView highlight;
	ImageButton playBtn;
	ProgressBar progressBar;
	FrameLayout progressUI;
	private ImageView progressIndicator;
	private ImageView progressFill;
	TextView progressText;
	private Bitmap background_bmp;
	/**
	 * Filled in onCreate before any build method runs; dpToPx calls use it, so text sizes depend
	 * on that order.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();

	private int progressWidth;
	private int tableTopMargin;
	private int tableBottomMargin;
	private int tableLeftMargin;
	private int tableWidth;
	private int tableHeight;

	/**
	 * Screen width in pixels, with yPos as the height; every size and margin in the build methods
	 * is a fraction of these two.
	 */
	int xPos;
	private int yPos;
	
	/**
	 * Stays -1 until the test starts; advanceStep acts on 0 and 1, and its switch skips any other
	 * value.
	 */
	int currentStep = -1;
	
	@Override
	public void onBackPressed() {
		{
    		// Unregisters only when registration succeeded, then returns to MainActivity and
    		// finishes so this screen does not stay behind it.
    		if (sensorManager != null && sensorAdded == true){
				sensorManager.unregisterListener(this);  
			}
			sensorAdded = false;
			if (vibrator != null){
				vibrator.cancel();
			}
			Intent intent = new Intent();  
			intent.setClass(TestView_Vibrator.this, MainActivity.class);  
			// The same extra value 17 is sent by the back button handler, so both exits land
			// MainActivity in the same state.
			intent.putExtra("ITEM_ID", 17);
			startActivity(intent);  
			finish(); 
		}
	}

	int testState = 0;
	boolean running = true;
	boolean sampling = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);     
	    // Android requires window features to be requested before setContentView, so this call has
	    // to stay above it.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);    
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.testview_table); 

	    bindViews();
	    setBackground();
	    
	    // Read here because every build call below sizes its views from xPos and yPos.
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    xPos = metrics.widthPixels; 
	    yPos = metrics.heightPixels; 
	    
	    // Order matters: buildWhiteTable sets tableBottomMargin, which buildPlayerButton and
	    // buildProgressBar use for vertical placement, and the logo is added first so later
	    // children of the FrameLayout draw over it.
	    buildLogo();
	    buildWhiteTable();
	    buildPlayerButton();
	    buildProgressBar();
	    
	    backBtn.setOnClickListener(backBtnClickListener);
	    
	    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    // Only warns; dismissing the dialog leaves the screen open with the play button still
	    // active.
	    if(!vibrator.hasVibrator())
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(TestView_Vibrator.this);
			builder.setTitle(R.string.LOCALIZE_VIBRATEST_NO_VIBRATOR_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_VIBRATEST_NO_VIBRATOR_ALERT);
			builder.setPositiveButton(R.string.LOCALIZE_VIBRATEST_NO_VIBRATOR_ALERT_OK, 
					new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
					
			});
			AlertDialog alert = builder.create();
			// Touches outside the dialog do not cancel it; the OK button dismisses it.
			alert.setCanceledOnTouchOutside(false);
			alert.show();
	    }
	    
	}
	
	private void bindViews(){
		totalLayout = (FrameLayout)findViewById(R.id.totalLayout);
		background = (ImageView)findViewById(R.id.background);
		backBtn = (ImageButton)findViewById(R.id.backBtn);
		
	}
	
	private void setBackground(){
		// Kept in a field so onDestroy can recycle the bitmap.
		background_bmp = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		background.setImageBitmap(background_bmp);
	}
	
	private void buildWhiteTable(){
		RelativeLayout tempLayout = new RelativeLayout(this);
		
		int oldID = 0;
		int itemHeight = 0;

		// For a 1080x1920 screen: top margin 160, bottom margin 3840/7 = 548, left margin 108/2 =
		// 54, width 972, height 1920 - 160 - 548 = 1212, so the table is centred with 54 px on
		// each side.
		tableTopMargin = yPos / 12;
		tableBottomMargin = (yPos * 2) / 7;
		tableLeftMargin = (xPos * 10 / 100) / 2;
		tableWidth = (xPos * 90) / 100; 
		tableHeight = yPos - tableTopMargin - tableBottomMargin;
		
	    TextView bodyTxt = new TextView(this);
	    bodyTxt.setText(DeviceUtil.getStringResId(this, "LOCALIZE_VIBRATEST_TABLEHEAD"));
	    bodyTxt.setPadding(20, 25, 20, 25);
	    // A fixed id lets the first row be placed BELOW the header; each row then takes oldID + 1,
	    // chaining ids 100001 and up.
	    final int headID = 100000;
	    bodyTxt.setId(headID);
		final int BODYTXT_CUSTOM_FONT_SIZE = 11;
	    bodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, BODYTXT_CUSTOM_FONT_SIZE));
	    bodyTxt.setTextColor(0xFF446D8C);

	    RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
	    tempLayout.addView(bodyTxt, lp0); 
	    oldID = headID;
	    itemHeight += 0;

	    ImageView itemBody = new ImageView(this);
	    itemBody.setScaleType(ScaleType.FIT_XY);
	    itemBody.setBackgroundColor(Color.TRANSPARENT);
	    itemBody.setImageResource(R.drawable.checkup_white_box_body_with_line);
	    // Backing image as tall as the header text measured at table width, aligned to the
	    // header's top; bringToFront below puts the text over it.
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, bodyTxt, tableWidth));  
	    lp.addRule(RelativeLayout.ALIGN_TOP, bodyTxt.getId()); 
	    tempLayout.addView(itemBody, lp); 

	    // itemHeight sums the header and row heights so the filler box below can take whatever is
	    // left of tableHeight.
	    itemHeight += bodyTxt.getMeasuredHeight();
	    
	    bodyTxt.bringToFront();
	    
		final int BODYTXT_ITEM00_SIZE = 11;

		// A single row; the string key is built from the index, giving LOCALIZE_VIBRATEST_ITEM01
		// for i = 0.
		final int numItems = 1;
		itemDescs = new TextView[numItems];
		passedResults = new ImageView[numItems];
		itemBoxes = new ImageView[numItems];
	    for(int i=0; i<numItems; i++){
	    	itemDescs[i] = new TextView(this);

		    itemDescs[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_VIBRATEST_ITEM0" + Integer.toString(i + 1)));
		    // The wide left padding leaves room for the passed or failed icon drawn at the row's
		    // left.
		    final int BODYTXT_PADDING_LEFT = 120;
		    final int BODYTXT_PADDING_TOP = 25;
		    final int BODYTXT_PADDING_RIGHT = 20;
		    final int BODYTXT_PADDING_BOTTOM = 25;
		    itemDescs[i].setPadding(BODYTXT_PADDING_LEFT, BODYTXT_PADDING_TOP, BODYTXT_PADDING_RIGHT, BODYTXT_PADDING_BOTTOM);
		    itemDescs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, BODYTXT_ITEM00_SIZE));
		    itemDescs[i].setTextColor(0xFF446D8C);
		    itemDescs[i].setId(oldID + 1);
		    
		    RelativeLayout.LayoutParams lp2t = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		    lp2t.addRule(RelativeLayout.BELOW, oldID); 

		    tempLayout.addView(itemDescs[i], lp2t); 
		    // measure(0, 0) uses an unspecified spec, so getMeasuredHeight below gives the text's
		    // natural height.
		    itemDescs[i].measure(0,0);
		    oldID = itemDescs[i].getId();
		    // The highlight is added before the row box and starts hidden; advanceHighlight
		    // controls it later.
		    if (i == 0){
			    highlight = new ImageView(this);
			    highlight.setScaleType(ScaleType.FIT_XY);
			    highlight.setBackgroundColor(Color.TRANSPARENT);
			    highlight.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
			    RelativeLayout.LayoutParams lpH = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemDescs[i], tableWidth));  
			    lpH.addRule(RelativeLayout.ALIGN_TOP, itemDescs[i].getId()); 
			    
			    tempLayout.addView(highlight, lpH); 
			    highlight.setVisibility(View.GONE);
		    }
		    
		    itemBoxes[i] = new ImageView(this);
		    itemBoxes[i].setScaleType(ScaleType.FIT_XY);
		    itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
		    itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
		    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemDescs[i], tableWidth));  
		    lp2.addRule(RelativeLayout.ALIGN_TOP, itemDescs[i].getId()); 
		    tempLayout.addView(itemBoxes[i], lp2); 

		    itemDescs[i].bringToFront();
		    oldID = itemDescs[i].getId();
		    
		    itemHeight += itemDescs[i].getMeasuredHeight();
		    
		    passedResults[i] = new ImageView(this);
		    passedResults[i].setScaleType(ScaleType.CENTER_INSIDE);
		    passedResults[i].setBackgroundColor(Color.TRANSPARENT);
		    passedResults[i].setImageResource(R.drawable.checkup_passed_item);
		    // Icon is a square half the row's text height, inset by a quarter of the measured
		    // height; a 200 px row gives a 100 px icon about 50 px from the top-left.
		    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemDescs[i], tableWidth) / 2, DeviceUtil.measureTextHeight(this, itemDescs[i], tableWidth) / 2);  
		    lp3.addRule(RelativeLayout.ALIGN_TOP, itemDescs[i].getId()); 
		    lp3.leftMargin = itemDescs[i].getMeasuredHeight() / 4;
		    lp3.topMargin = itemDescs[i].getMeasuredHeight() / 4;
		    passedResults[i].setVisibility(View.GONE);
		    tempLayout.addView(passedResults[i], lp3); 
		    
		    // The spinner reuses lp3, so it occupies the same spot as the result icon.
		    if (i == 0){
			    progressBar = new ProgressBar(this);
			    progressBar.setBackgroundColor(Color.TRANSPARENT);
			    progressBar.setVisibility(View.GONE);
			    tempLayout.addView(progressBar, lp3); 
		    }
	    }
	    
		// The filler is added only when the rows leave space; it sits BELOW the last row id and
		// fills exactly the remaining height.
		if (tableHeight - itemHeight > 0){
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(Color.TRANSPARENT);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
		    RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, tableHeight - itemHeight);  
		    lpd.addRule(RelativeLayout.BELOW, oldID); 
		    tempLayout.addView(dummyBox, lpd); 
		}
	    
	    FrameLayout.LayoutParams overallLayoutParams = new FrameLayout.LayoutParams(tableWidth, tableHeight);
	    overallLayoutParams.gravity = Gravity.TOP | Gravity.START;
	    overallLayoutParams.leftMargin = tableLeftMargin; 
	    overallLayoutParams.topMargin = tableTopMargin; 

	    totalLayout.addView(tempLayout, overallLayoutParams);
	    
	}
	
	private void buildPlayerButton(){
		// For a 1080x1920 screen with a 548 px bottom margin: frameSize 240, left 420, top 1920 -
		// (240 + 548) / 2 = 1526, putting the button's centre at 1646, the middle of the bottom
		// band.
		int frameSize = xPos * 2 / 9;
	    playBtn = new ImageButton(this);
	    playBtn.setScaleType(ScaleType.FIT_XY);
	    playBtn.setBackgroundColor(Color.TRANSPARENT);
		playBtn.setPadding(0, 0, 0, 0);
	    playBtn.setImageResource(R.drawable.checkup_play_btn);
	    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(frameSize, frameSize);  
	    lp.gravity = Gravity.TOP | Gravity.START;
	    lp.leftMargin = (xPos - frameSize) / 2; 
	    lp.topMargin = yPos - (frameSize + tableBottomMargin) / 2; 
	    totalLayout.addView(playBtn, lp);
	    
	    playBtn.setOnClickListener(playBtnClickListener);
	}
	
	private void buildProgressBar(){
		final int PROGRESS_WIDTH = 8;
		final int PROGRESS_HEIGHT = PROGRESS_WIDTH;
		
		// For xPos 1080: bodyWidth 864, bodyHeight 108, bodyLeftMargin 17, progressWidth 864 - 34
		// = 830 px available for the fill.
		int bodyWidth = (xPos * PROGRESS_WIDTH) / 10;
		int bodyHeight = bodyWidth / PROGRESS_HEIGHT;
		int bodyLeftMargin = (bodyWidth) / 50;
		int progressWidth = bodyWidth - bodyLeftMargin * 2;
		
		progressUI = new FrameLayout(this);
		progressIndicator = new ImageView(this);
		progressFill = new ImageView(this);
		progressText = new TextView(this);
		
		this.progressWidth = progressWidth;
		
		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);
		
		progressFill.setScaleType(ScaleType.FIT_XY);
		progressFill.setBackgroundColor(Color.TRANSPARENT);
		progressFill.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		progressText.setText("0%");
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		progressText.setTextColor(0xFF446D8C);
		progressText.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		
		progressUI.addView(progressIndicator, lpImg);
		
		// The fill starts 1 px wide so that scaleProgressFill's x scale factor equals its width in
		// pixels.
		FrameLayout.LayoutParams lpProgressFill = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.FILL_PARENT);
		lpProgressFill.leftMargin = bodyLeftMargin;
		progressUI.addView(progressFill, lpProgressFill);
		
		FrameLayout.LayoutParams lpText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		lpText.gravity = Gravity.CENTER;
		
		progressUI.addView(progressText, lpText);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bodyWidth, bodyHeight);  
	    lp.gravity = Gravity.TOP | Gravity.START;
	    // slideOutButtons translates both playBtn and this frame right by xPos, which carries the
	    // frame from this offset into the centred spot the button leaves.
	    lp.leftMargin = (xPos - bodyWidth) / 2 - xPos; // initially set off-screen
	    lp.topMargin = yPos - (bodyHeight + tableBottomMargin) / 2;
	    
	    totalLayout.addView(progressUI, lp);
	}
	
	private void buildLogo(){
		// Watermark is three fifths of the width, centred horizontally and flush with the bottom;
		// for 1080x1920 that is 648x162 at left 216, top 1758.
		int box_w = xPos * 3 / 5;
		int box_h = box_w / 4;
		int box_l = xPos / 5;
		int box_t = yPos - box_h;

	    ImageView logo = new ImageView(this);
	    logo.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
	    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(box_w, box_h);  
	    lp.gravity = Gravity.TOP | Gravity.START;
	    lp.leftMargin = box_l; 
	    lp.topMargin = box_t; 
	    totalLayout.addView(logo, lp);
	}
	
	private View.OnClickListener backBtnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Stop sensors
			if (sensorManager != null && sensorAdded == true){
				sensorManager.unregisterListener(TestView_Vibrator.this);  
			}
			sensorAdded = false;
			
			if (vibrator != null){
				vibrator.cancel();
			}
			
			Intent intent = new Intent();  
			intent.setClass(TestView_Vibrator.this, MainActivity.class);  
			intent.putExtra("ITEM_ID", 17);
			startActivity(intent);  
			finish();  
		}
	};
	
    /**
     * Play clicks are handled by VibratorResultClickListener, which gets this activity.
     */
    private View.OnClickListener playBtnClickListener = new VibratorResultClickListener(this);
	
    /**
     * Set only by evaluateSamples; advanceStep reads it at step 1 to pick the failed icon.
     */
    boolean vibrationDetected = false;
    
    Thread workerThread = null;

	/**
	 * Created on the UI thread, so the worker and sampler threads post here instead of touching
	 * views directly. Each message is one tick; the step moves on once the measurements end.
	 */
	Handler handler = new VibratorHandler(this);
	
	Runnable progressUpdate = new VibratorCountdownRunnable(this);
    
	/**
	 * Step 0 starts the sensor and vibration; step 1 stops the sensor and swaps the default passed
	 * icon for the failed one when nothing was detected.
	 */
	final void advanceStep(){
		
    	switch (currentStep){
        case 0:
			initSensor();
			startMeasuring();
        	break;
        case 1:
    		if (sensorManager != null && sensorAdded == true){
				sensorManager.unregisterListener(this);  
			}
			sensorAdded = false;
			
    		if (vibrationDetected == false){
    			passedResults[0].setImageResource(R.drawable.checkup_failed_item);
    		}
        	break;
        default:
        	break;
        }
    	// For step 1 this reveals row 0's icon and refits its box to the text height.
    	if (currentStep != 0 && currentStep <= 1){
	    	passedResults[currentStep-1].setVisibility(View.VISIBLE);
    		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)itemBoxes[currentStep - 1].getLayoutParams();
    		int itemHeight = 0;
    		// The growth of the row box; the filler shrinks by the same amount so the table keeps
    		// its height, e.g. a box going from 200 to 240 takes 40 off a 300 px filler, and a
    		// shrink that would go below zero is not applied.
    		itemHeight = DeviceUtil.measureTextHeight(this, itemDescs[currentStep - 1], tableWidth) - lp2.height;
    		
    		lp2.height = DeviceUtil.measureTextHeight(this, itemDescs[currentStep - 1], tableWidth);
    		itemBoxes[currentStep - 1].setLayoutParams(lp2);
    		
    		if (itemHeight > 0 && dummyBox != null){
    			RelativeLayout.LayoutParams lpd = (RelativeLayout.LayoutParams)dummyBox.getLayoutParams();
    			lpd.height -= itemHeight;
    			if (lpd.height >= 0){
    				dummyBox.setLayoutParams(lpd);
    			}
    		}
    		
    	}
	}
	
	final void slideOutButtons(){
        // Moves right by one screen width over 500 ms; one animation object is started on both the
        // button and the progress frame so they move together.
        TranslateAnimation anim = new TranslateAnimation( 0, xPos, 0, 0 );
        // duration in ms
        anim.setDuration(500);
        anim.setRepeatCount(0);
        anim.setFillAfter(false);
        anim.setAnimationListener(new VibratorFrameSlideListener(this));
        playBtn.startAnimation(anim);
        progressUI.startAnimation(anim);
	}
	
	final void scaleProgressFill(float fromRatio, float toRatio){
		// Because the fill is 1 px wide, an x scale of progressWidth * ratio is its width in
		// pixels: with 830 px and ratio 0.5 it grows to 415 px, pivoting on the left edge, and
		// fillAfter keeps that width.
		ScaleAnimation anim = new ScaleAnimation(progressWidth * fromRatio, progressWidth * toRatio, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// duration in ms
		anim.setDuration(300);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		anim.setAnimationListener(new VibratorFadeAnimationListener(this));
		progressFill.startAnimation(anim);
	}
	
	/**
	 * translate is the height of the row before nextStep; for nextStep 1 or more the highlight and
	 * spinner are hidden at once, otherwise the highlight slides down by that height over 500 ms.
	 */
	final void advanceHighlight(final int nextStep){
		Animation anim;
		float translate = 0;
		
		translate = itemDescs[nextStep - 1].getMeasuredHeight();
		
        if (nextStep >= 1){
        	highlight.setVisibility(View.GONE);
    		progressBar.setVisibility(View.GONE);
        }
        else{
	        anim = new TranslateAnimation( 0, 0, 0, translate );
	        anim.setDuration(500);
	        anim.setRepeatCount(0);
	        anim.setFillAfter(false);
	        anim.setAnimationListener(new Animation.AnimationListener() {
	    		@Override
	    		public void onAnimationStart(Animation animation) {
	    		}
	    		
	    		@Override
	    		public void onAnimationRepeat(Animation animation) {
	    		}
	    		
	    		@Override
	    		public void onAnimationEnd(Animation animation) {
	    			highlight.clearAnimation();
	    			if (nextStep < 1){
	    				highlight.setVisibility(View.GONE);
	    			}
	    		}
	    	});
	        highlight.startAnimation(anim);

    		progressBar.setVisibility(View.GONE);
        }
        
	}
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	        
	}
	
	float animScale = 1.0f;
    
    /**
     * Guards every unregisterListener call so unregistering happens only after a registration that
     * succeeded.
     */
    private boolean sensorAdded = false;

    // Initialize sensors
    private void initSensor(){
    	
    	// getSensorType decides which sensor feeds the sample arrays; evaluateSamples later reads
    	// sensorType to choose which axes count.
    	sensorType = getSensorType();
    	
	    sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	    sensor = sensorManager.getDefaultSensor(sensorType);
		// sensorAdded records whether registration succeeded, so the unregister calls elsewhere
		// only run after a successful registration.
		sensorAdded = sensorManager.registerListener(TestView_Vibrator.this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Stops any vibration still running when the screen is destroyed.
    	vibrator.cancel();

		if (sensorManager != null && sensorAdded == true){
			sensorManager.unregisterListener(this);
		}
		sensorAdded = false;
		// Clearing sampling stops onSensorChanged from writing; the arrays are dropped afterwards.
		sampling = false;

		if(background_bmp!=null){
			background_bmp.recycle();
			background_bmp = null;
		}
		
		xValues = null;
		yValues = null;
		zValues = null;
    }
    
    private Thread samplerThread = null;
    
    private int sampleCount = 0;
	private float[] xValues;
	private float[] yValues;
	private float[] zValues;
    
    final void startMeasuring(){
    	// Buffers are reset before vibration starts; the pattern waits 1000 ms then vibrates 1000
    	// ms once, so early samples are quiet and later ones fall during vibration.
    	sampleCount = 0;

    	xValues = new float[1000];
		yValues = new float[1000];
		zValues = new float[1000];
		
		vibrator.vibrate(new long[]{1000, 1000}, -1);
        
        samplerThread = new Thread(samplingRunnable);
	    samplerThread.start();
        
        // onSensorChanged discards events until this flag is set.
        sampling = true;
    }
    
    private Runnable samplingRunnable = new VibratorSequenceRunnable(this);
	
    @Override
    public void onSensorChanged(SensorEvent event) {
        // called when sensor value have changed
    	if (sampling){
	    	// Stores at most 1000 readings per axis; later events are dropped.
	    	if (sampleCount < 1000){
	    		xValues[sampleCount] = event.values[0];
	    		yValues[sampleCount] = event.values[1];
	    		zValues[sampleCount] = event.values[2];
	    		sampleCount++;
	    	}
    	}
    }
    
    // Test the samples...
    final void evaluateSamples(){
    	float avgGapX = 0;
		float avgGapY = 0;
		float avgGapZ = 0;
		
		float marginValX = 0;
		float marginValY = 0;
		float marginValZ = 0;
		
		// Example with 400 samples: testLimit 320, i = 200, j runs 1 to 159, so avgGap sums
		// differences over indices 40 to 199 and marginVal over 201 to 360; a ratio above 2 means
		// the later window changed more than twice as much.
		int testLimit = (sampleCount * 8) / 10;
		
		int i = sampleCount / 2;
		for (int j = 1; j < testLimit / 2 && i - j >= 0; j++){
			if (xValues != null){
				avgGapX += Math.abs(xValues[i - j] - xValues[i - j - 1]);
				marginValX += Math.abs(xValues[i + j] - xValues[i + j + 1]);
			}
			if (yValues != null){
				avgGapY += Math.abs(yValues[i - j] - yValues[i - j - 1]);
				marginValY += Math.abs(yValues[i + j] - yValues[i + j + 1]);
			}
			if (zValues != null){
				avgGapZ += Math.abs(zValues[i - j] - zValues[i - j - 1]);
				marginValZ += Math.abs(zValues[i + j] - zValues[i + j + 1]);
			}
		}
		Log.d("VIBRATest", "X (" + sensorType + ") : " + Float.toString(marginValX / avgGapX));
		Log.d("VIBRATest", "Y (" + sensorType + ") : " + Float.toString(marginValY / avgGapY));
		Log.d("VIBRATest", "Z (" + sensorType + ") : " + Float.toString(marginValZ / avgGapZ));
		
		// Acceleration sensors are judged on Z alone; the other types pass when any axis ratio
		// exceeds 2.
		switch (sensorType){
		case Sensor.TYPE_ACCELEROMETER:
		case Sensor.TYPE_LINEAR_ACCELERATION:
			if ((marginValZ / avgGapZ) > 2){
				vibrationDetected = true;
			}
			break;
		case Sensor.TYPE_GYROSCOPE:
		case Sensor.TYPE_GRAVITY:
		case Sensor.TYPE_ROTATION_VECTOR:
			if ((marginValX / avgGapX) > 2 || (marginValY / avgGapY) > 2 || (marginValZ / avgGapZ) > 2){
				vibrationDetected = true;
			}
			break;
		default:
			break;
		}
		
		// Buffers are released once judged; startMeasuring allocates new ones.
		xValues = null;
		yValues = null;
		zValues = null;
    }
    

	/**
	 * Prefers rotation vector, then gravity, then linear acceleration, then accelerometer, and
	 * returns TYPE_GYROSCOPE when none of those four is listed.
	 */
	private int getSensorType() {
    	List<Sensor> sensors = ((SensorManager)getSystemService(SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
    	boolean hasGravity = false;
    	boolean accelFound = false;
    	boolean hasLinearAccel = false;
    	boolean hasRotationVector = false;

 	    for (int i = 0; i < sensors.size(); i++){
 	    	// Logs each sensor's name, type and resolution.
 	    	Log.d("Sensor", sensors.get(i).getName() + " (" + sensors.get(i).getType() + ", " + sensors.get(i).getResolution() + ")");
 	    	switch(sensors.get(i).getType()){
 	    		case Sensor.TYPE_ACCELEROMETER:
 	    			accelFound = true;
 	    			break;
 	    		case Sensor.TYPE_GRAVITY:
 	    			hasGravity = true;
 	    			break;
 	    		case Sensor.TYPE_LINEAR_ACCELERATION:
 	    			hasLinearAccel = true;
 	    			break;
 	    		case Sensor.TYPE_ROTATION_VECTOR:
 	    			hasRotationVector = true;
 	    			break;
 	    		default:
 	    			break;
 	    		
 	    	}
 	    }
	    
	    if (hasRotationVector == true){
	    	return Sensor.TYPE_ROTATION_VECTOR;
	    }
	    else if (hasGravity == true){
	    	return Sensor.TYPE_GRAVITY;
	    }
	    else if (hasLinearAccel == true){
	    	return Sensor.TYPE_LINEAR_ACCELERATION;
	    }
	    else if (accelFound == false){
	    	return Sensor.TYPE_GYROSCOPE;
	    }
	    else{
	    	return Sensor.TYPE_ACCELEROMETER;
	    }
	}
    
}
