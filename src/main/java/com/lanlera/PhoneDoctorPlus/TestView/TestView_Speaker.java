/*
 * Runs a four-step speaker test screen in portrait full screen. onCreate builds a table of four
 * item rows over a background, then a play button and an off-screen progress bar in the bottom
 * band, and registers for headset plug broadcasts when the device reports a microphone.
 * currentTest starts at -1; it selects both the tone startTone loads and the row showResult marks,
 * and the passedN flags decide whether rows 1 to 4 get the failed icon. Helper listener, handler
 * and task objects are built with this activity and can reach its package-visible fields.
 * slideOut, moveHighlight and animateIndicator start animations whose listeners are those helpers.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.WaveTable;

public class TestView_Speaker extends Activity {

	/**
	 * Candidate sample rates in descending order; sampleRate starts at the first, 44100.
	 */
	static int[] SAMPLE_RATES = {44100, 24000, 22050, 16000, 11025, 8000};

	private FrameLayout totalLayout;

	private ImageView background;
	private Bitmap backgroundBitmap;

	private ImageButton backButton;
	ImageButton playButton;

	TextView[] itemTexts;
	ImageView[] passedIcons;
	private ImageView[] itemBoxes;
	ImageView highlightView;
	private ImageView dummyBox;

	FrameLayout progressLayout;
	ProgressBar progressBar;
	private ImageView	indicator;
	private ImageView indicatorCenter;
	TextView			percentText;
	TextView			warnText;

	int		screenWidth;
	private int		screenHeight;

	private int tableWidth;
	private int tableHeight;
	private int marginTop;
	private int marginLeft;
	private int bottomHeight;
	private int indicatorWidth;
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * Index of the current tone step: -1 before any step, 0 to 3 choose a tone in startTone, and 4
	 * only marks the last row in showResult.
	 */
	int currentTest = -1;
	int sampleRate = SAMPLE_RATES[0];
	int bufferSize = 1024;
	WaveTable waveTable = new WaveTable(bufferSize);
	
	boolean toneRunning = false;
	boolean passed1 = false;
	boolean passed2 = false;
	boolean passed3 = false;
	boolean passed4 = false;
	
	/**
	 * Keeps each unregister path to at most one unregisterReceiver call, since Android throws
	 * IllegalArgumentException when a receiver that is not registered is unregistered.
	 */
	private boolean receiverRegistered = false;
	
	MediaPlayer mediaPlayer;
	ToneTask toneTask;
	
	float countdown = 5f;

	Thread		workerThread = null;
	
	Handler		uiHandler = new SpeakerProgressHandler (this);
	Runnable	progressRunnable = new SpeakerProgressRunnable (this);

    private View.OnClickListener backListener = new SpeakerBackClickListener (this);
    private View.OnClickListener playListener = new SpeakerResultClickListener (this);
    
    // Broadcast receiver to check status of headphones
    BroadcastReceiver headsetReceiver = new HeadsetReceiver (this);

	/**
	 * Scales indicatorCenter horizontally from its left edge over 300 ms and keeps the end state.
	 * Its laid-out width is 1 pixel, so the scale factors are pixel widths: with indicatorWidth
	 * 830, fromWidth 0.25 and toWidth 0.5 grow the bar from 207.5 to 415 pixels.
	 */
	final void animateIndicator (float fromWidth, float toWidth) {
		ScaleAnimation anim = new ScaleAnimation (indicatorWidth * fromWidth, indicatorWidth * toWidth, 1, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(300);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SpeakerHideAnimationListener (this));
		indicatorCenter.startAnimation(anim);
	}

	/**
	 * Needs nextTest from 1 to 4, because it reads the measured height of row nextTest - 1. Below
	 * 4 it slides the highlight down by that row height over 500 ms without keeping the end state,
	 * and passes nextTest to the listener. At 4 the highlight is hidden instead. The progress bar
	 * is hidden either way.
	 */
	final void moveHighlight (int nextTest) {
		float boxHeight = itemTexts[nextTest - 1].getMeasuredHeight();

		if (nextTest >= 4) {
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			Animation anim = new TranslateAnimation(0, 0, 0, boxHeight);
			anim.setDuration(500);
			anim.setRepeatCount(0);
			anim.setFillAfter(false);
			anim.setAnimationListener(new SpeakerMoveAnimationListener (this, nextTest));
			highlightView.startAnimation(anim);

			progressBar.setVisibility(View.GONE);
		}
	}

    private void findViews () {
    	totalLayout = (FrameLayout) findViewById(R.id.totalLayout);
        background = (ImageView)findViewById(R.id.background);
        backButton = (ImageButton)findViewById(R.id.backBtn);
    }
    
    private void loadBackground () {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(
				this, R.drawable.checkup_bg);
		background.setImageBitmap(backgroundBitmap);
    }

    /**
     * Must run before every layout builder below, since they size everything from screenWidth and
     * screenHeight.
     */
    private void readScreenSize () {
        getWindowManager().getDefaultDisplay().getMetrics (metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
    
    /**
     * Builds the result table in the top area. On a 1080x1920 screen marginTop is 160,
     * bottomHeight 548, marginLeft 54 and tableWidth 972, which leaves tableHeight 1920 - 160 -
     * 548 = 1212. The play button, progress and warning builders also read bottomHeight, so this
     * must run before them.
     */
    private void buildTable () {
	    RelativeLayout upscreen = new RelativeLayout (this);		
	    
	    marginTop = screenHeight / 12;
		bottomHeight = screenHeight * 2 / 7;
    	marginLeft = screenWidth * 10 / 100 / 2;
    	tableWidth = screenWidth * 90 / 100;
		
    	tableHeight = screenHeight - marginTop - bottomHeight;
    	// Sum of measured row heights, used to size the filler box below the last row.
    	int tableOccupy = 0;

    	TextView titleView = new TextView (this);
    	titleView.setText(DeviceUtil.getStringResId(this, "LOCALIZE_SPKTEST_TABLEHEAD"));
    	titleView.setPadding(20, 25, 20, 25);
    	// Fixed id so the first item row can be placed below it; the item ids follow as 100001 to
    	// 100004.
    	titleView.setId(100000);
    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
    	titleView.setTextColor(0xFF446D8C);

    	RelativeLayout.LayoutParams titleParams = 
    		new RelativeLayout.LayoutParams (
    				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	upscreen.addView(titleView, titleParams);
    	
		final ImageView	backView = new ImageView (this);
		backView.setScaleType (ImageView.ScaleType.FIT_XY);
		backView.setBackgroundColor(0x00000000);
		backView.setImageResource(R.drawable.checkup_white_box_body_with_line);
				
		RelativeLayout.LayoutParams backParams
		= new RelativeLayout.LayoutParams (
				LayoutParams.FILL_PARENT,
				DeviceUtil.measureTextHeight (this, titleView, tableWidth));
	    
		// The box sits behind the title at its top, with a height computed for the text at table
		// width; bringToFront below puts the text over it.
		backParams.addRule (RelativeLayout.ALIGN_TOP, titleView.getId());
	    upscreen.addView (backView, backParams);
	    
	    // Counts the title's measured height toward the height the table already uses.
	    tableOccupy += titleView.getMeasuredHeight();

	    titleView.bringToFront();

		int leftLocation = titleView.getId();
    	itemTexts = new TextView[4];
		passedIcons = new ImageView[4];
		itemBoxes = new ImageView[4];
    	for (int itemId = 0; itemId < 4; itemId++) {
    		itemTexts[itemId] = new TextView (this);
    		itemTexts[itemId].setText(DeviceUtil.getStringResId(this, 
    				"LOCALIZE_SPKTEST_ITEM0" + Integer.toString(itemId + 1)));
    		itemTexts[itemId].setPadding(120, 25, 20, 25);
    		itemTexts[itemId].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
    		itemTexts[itemId].setTextColor(0xFF446D8C);
    		// Each row takes the id after the row it sits below, which chains the four rows under
    		// the title.
    		itemTexts[itemId].setId(leftLocation + 1);

    		RelativeLayout.LayoutParams textParams = 
    			new RelativeLayout.LayoutParams (
    					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    		textParams.addRule(RelativeLayout.BELOW, leftLocation);
    		upscreen.addView(itemTexts[itemId], textParams);
    		// Measured here so getMeasuredHeight has a value for tableOccupy and the icon margins.
    		itemTexts[itemId].measure(View.MeasureSpec.UNSPECIFIED, 
    								  View.MeasureSpec.UNSPECIFIED);
    		leftLocation = titleView.getId();
    		if (itemId == 0) {
    			// One highlight box, sized to the first row's text height and aligned to that row,
    			// starts hidden; moveHighlight later slides it from row to row.
    			highlightView = new ImageView (this);
    			highlightView.setScaleType (ImageView.ScaleType.FIT_XY);
    			highlightView.setBackgroundColor(0x00000000);
    			highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
    			
    			RelativeLayout.LayoutParams highlightParams
				= new RelativeLayout.LayoutParams (
						LayoutParams.FILL_PARENT,
						DeviceUtil.measureTextHeight (this, itemTexts[itemId], tableWidth));
	    		highlightParams.addRule (RelativeLayout.ALIGN_TOP, itemTexts[itemId].getId());
    			upscreen.addView (highlightView, highlightParams);
    			highlightView.setVisibility(View.GONE);
    		}
    		itemBoxes[itemId] = new ImageView (this);
    		itemBoxes[itemId].setScaleType (ImageView.ScaleType.FIT_XY);
    		itemBoxes[itemId].setBackgroundColor(0x00000000);
    		itemBoxes[itemId].setImageResource(R.drawable.checkup_white_box_body_with_line);
    				
    		RelativeLayout.LayoutParams boxParams
    		= new RelativeLayout.LayoutParams (
    				LayoutParams.FILL_PARENT,
    				DeviceUtil.measureTextHeight (this, itemTexts[itemId], tableWidth));
    	    
    		boxParams.addRule (RelativeLayout.ALIGN_TOP, itemTexts[itemId].getId());
    	    upscreen.addView (itemBoxes[itemId], boxParams);
    	    
    	    itemTexts[itemId].bringToFront ();

    	    // The next row goes below this one, and after the loop the filler goes below the
    	    // fourth.
    	    leftLocation = itemTexts[itemId].getId();
    	    tableOccupy += itemTexts[itemId].getMeasuredHeight();
    	    
    		passedIcons[itemId] = new ImageView (this);
    		passedIcons[itemId].setScaleType (ImageView.ScaleType.CENTER_INSIDE);
    		passedIcons[itemId].setBackgroundColor(0x00000000);
    		passedIcons[itemId].setImageResource(R.drawable.checkup_passed_item);
    		// Square icon half the row box height, inset from the left and top by a quarter of the
    		// measured row height.
    		RelativeLayout.LayoutParams imageParams = 
    			new RelativeLayout.LayoutParams (
    					DeviceUtil.measureTextHeight (this, itemTexts[itemId], tableWidth) / 2,
    					DeviceUtil.measureTextHeight (this, itemTexts[itemId], tableWidth) / 2);
    		imageParams.addRule(RelativeLayout.ALIGN_TOP, itemTexts[itemId].getId());
    		imageParams.leftMargin = itemTexts[itemId].getMeasuredHeight() / 4;
    		imageParams.topMargin = itemTexts[itemId].getMeasuredHeight() / 4;
    		passedIcons[itemId].setVisibility(View.GONE);
    		upscreen.addView(passedIcons[itemId], imageParams);

    		// Progress bar shown at the position of the first result icon
    		if (itemId == 0) {
    			progressBar = new ProgressBar (this);
        		progressBar.setBackgroundColor(0x00000000);
        		progressBar.setVisibility(View.GONE);

	    		upscreen.addView(progressBar, imageParams);
    		}
    	}

    	// Fills the rest of tableHeight with a blank box. If the rows already take the whole
    	// height, no filler is made and dummyBox stays null, which showResult checks.
    	int dummyHeight = tableHeight - tableOccupy;
    	if (dummyHeight > 0) {
    		dummyBox = new ImageView (this);
    		dummyBox.setScaleType (ImageView.ScaleType.FIT_XY);
    		dummyBox.setBackgroundColor(0x00000000);
    		dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams dummyParams
			= new RelativeLayout.LayoutParams (
					LayoutParams.FILL_PARENT,
					dummyHeight);
    		dummyParams.addRule(RelativeLayout.BELOW, leftLocation);
    		upscreen.addView (dummyBox, dummyParams);
    	}
    	
    	FrameLayout.LayoutParams params3
	    	= new FrameLayout.LayoutParams (
	    			tableWidth,
	    			tableHeight);
	    params3.gravity = Gravity.TOP | Gravity.START;
	    params3.leftMargin = marginLeft;
	    params3.topMargin = marginTop;

	    totalLayout.addView(upscreen, params3);
    }
    
    /**
     * Makes a square button 2/9 of the screen width, centred horizontally and centred vertically
     * in the bottom band. On 1080x1920 it is 240 pixels wide with topMargin 1920 - (240 + 548) / 2
     * = 1526, so its centre at 1646 sits bottomHeight / 2 above the screen bottom.
     */
    private void addPlayButton () {
    	int buttonWidth = screenWidth * 2 / 9;
    	
    	playButton = new ImageButton (this);
    	playButton.setScaleType (ImageView.ScaleType.FIT_XY);
    	playButton.setBackgroundColor(0x00000000);
    	playButton.setPadding(0, 0, 0, 0);
    	playButton.setImageResource(R.drawable.checkup_play_btn);
    	    	
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams (
				buttonWidth, buttonWidth);
    	buttonParams.gravity = Gravity.TOP | Gravity.START;
    	buttonParams.leftMargin = (screenWidth - buttonWidth) / 2;
    	buttonParams.topMargin = screenHeight - (buttonWidth + bottomHeight) / 2;
    	
    	totalLayout.addView(playButton, buttonParams);
    	
	    playButton.setOnClickListener(playListener);
    }
    
    /**
     * Builds a bar 80% of the screen wide and an eighth of that tall, with an inner fill starting
     * edgeMargin in from the left. leftMargin subtracts screenWidth, so the bar starts one screen
     * width left of its centred spot: on 1080 pixels bodyWidth is 864 and leftMargin is 108 - 1080
     * = -972. A translate by screenWidth, as slideOut applies, would bring it to 108.
     */
    private void addProgressIndicator () {
    	int bodyWidth = (screenWidth * 8 / 10);
    	int bodyHeight = bodyWidth / 8;
    	int edgeMargin = bodyWidth / 50;

    	progressLayout = new FrameLayout (this);
    	
    	indicator = new ImageView (this);		
    	indicatorCenter = new ImageView (this);
    	percentText = new TextView (this);

    	// Full travel of the fill inside the side margins: 864 - 2 * 17 = 830 on a 1080-pixel
    	// screen.
    	indicatorWidth = bodyWidth - edgeMargin * 2;
    	
    	indicator.setScaleType (ImageView.ScaleType.FIT_XY);
    	indicator.setBackgroundColor(0x00000000);
    	indicator.setImageResource(R.drawable.checkup_progress_indicator);
    	
    	indicatorCenter.setScaleType (ImageView.ScaleType.FIT_XY);
    	indicatorCenter.setBackgroundColor(0x00000000);
    	indicatorCenter.setImageResource(R.drawable.checkup_progress_indicator_center);

    	percentText.setText("0%");
    	percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    			DeviceUtil.dpToPx(metrics, 14));
    	percentText.setTextColor(0xFF446D8C);
    	percentText.setGravity(Gravity.CENTER);

    	FrameLayout.LayoutParams indicatorBaseParams = new FrameLayout.LayoutParams (
    			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	progressLayout.addView(indicator, indicatorBaseParams);
    	
    	FrameLayout.LayoutParams indicatorAnimParams = new FrameLayout.LayoutParams (
    			1, LayoutParams.FILL_PARENT);
    	indicatorAnimParams.leftMargin = edgeMargin;
    	progressLayout.addView(indicatorCenter, indicatorAnimParams);
    	
    	FrameLayout.LayoutParams percentParams = new FrameLayout.LayoutParams (
    			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	percentParams.gravity = Gravity.CENTER;
    	progressLayout.addView(percentText, percentParams);

    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (
    			bodyWidth, bodyHeight);
    	layoutParams.gravity = Gravity.TOP | Gravity.START;
    	layoutParams.leftMargin = (screenWidth - bodyWidth) / 2 - screenWidth;
    	layoutParams.topMargin = screenHeight - (bodyHeight + bottomHeight) / 2;
    	
    	totalLayout.addView(progressLayout, layoutParams);    	
    }
    
    /**
     * Width is 3/5 of the screen and leftMargin a fifth, which centres it; the bottom edge sits on
     * the screen bottom.
     */
    private void addWatermark () {
		int watermarkWidth = screenWidth * 3 / 5;
		int watermarkHeight = watermarkWidth / 4;
		
		int leftMargin = screenWidth / 5;
		int topMargin = screenHeight - watermarkHeight;
		
		ImageView watermark = new ImageView (this);		
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
	    FrameLayout.LayoutParams params2
    	= new FrameLayout.LayoutParams (
    			watermarkWidth,
    			watermarkHeight);
    params2.gravity = Gravity.TOP | Gravity.START;
    params2.leftMargin = leftMargin;
    params2.topMargin = topMargin;

    totalLayout.addView(watermark, params2);
    }
    
    /**
     * Full-width text an eighth of the screen tall, centred vertically in the bottom band like the
     * play button, and added hidden.
     */
    private void addWarning () {
		int warningWidth = screenWidth;
		int warningHeight = screenHeight / 8;
		
		int leftMargin = 0;
		int topMargin = screenHeight - (warningHeight + bottomHeight) / 2;
		
		warnText = new TextView (this);
    	warnText.setText(R.string.LOCALIZE_SPKTEST_WARN);
    	warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
    	warnText.setTextColor(0xFF446D8C);
    	warnText.setGravity(Gravity.CENTER);

	    FrameLayout.LayoutParams params2
    	= new FrameLayout.LayoutParams (
    			warningWidth,
    			warningHeight);
    params2.leftMargin = leftMargin;
    params2.topMargin = topMargin;

    totalLayout.addView(warnText, params2);	
    warnText.setVisibility(View.GONE);
    }

    /**
     * Closes the step in currentTest and starts the next one. Step 0 drops the headset receiver
     * and plays the first tone. Steps 1 to 3 mark the previous row failed unless its flag is set,
     * then play the next tone. Step 4 marks the last row and plays no tone.
     */
    final void showResult () {
    	switch (currentTest) {
    	case 0:
			if (receiverRegistered)
				unregisterReceiver(headsetReceiver);
    		receiverRegistered = false;
    		startTone ();
    		break;
    	case 1:       		
    		if (!passed1) {
        		passedIcons[0].setImageResource(R.drawable.checkup_failed_item);
    		}
    		startTone ();
    		break;
    	case 2:
    		if (!passed2) {
    			passedIcons[1].setImageResource(R.drawable.checkup_failed_item);
    		}
    		startTone ();
    		break;
    	case 3:
    		if (!passed3) {
    			passedIcons[2].setImageResource(R.drawable.checkup_failed_item);
    		}
    		startTone ();
    		break;
    	case 4:
    		if (!passed4) {
    			passedIcons[3].setImageResource(R.drawable.checkup_failed_item);
    		}
    		break;
    	}

    	// For steps 1 to 4, shows the row's icon and resizes its box to the current text height.
    	// If the box grows, the filler shrinks by the same amount: a box going from 150 to 190
    	// pixels takes 40 off a 300-pixel filler, leaving 260. A negative result is not applied.
    	if (currentTest != 0 && currentTest <= 4) {
			passedIcons[currentTest - 1].setVisibility(View.VISIBLE);	
			RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) itemBoxes[currentTest - 1].getLayoutParams();
			int heightDiff = DeviceUtil.measureTextHeight (this, itemTexts[currentTest - 1], tableWidth) - boxParams.height;
			boxParams.height = DeviceUtil.measureTextHeight (this, itemTexts[currentTest - 1], tableWidth);
			itemBoxes[currentTest - 1].setLayoutParams(boxParams);
			if (heightDiff > 0 && dummyBox != null) {
				RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
				dummyParams.height -= heightDiff;
				if (dummyParams.height >= 0) {
					dummyBox.setLayoutParams(dummyParams);
				}
			}
    	}
    }
    
    /**
     * Moves both the play button and the progress bar right by one screen width over 500 ms using
     * one shared animation. No end state is kept, so the end is handled through the listener.
     */
    final void slideOut () {
    	Animation anim = new TranslateAnimation(0, screenWidth, 0, 0);
		anim.setDuration(500);
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		anim.setAnimationListener(new SpeakerSlideAnimationListener (this));
		playButton.startAnimation(anim);
		progressLayout.startAnimation(anim);    	
    }
    
    /**
     * Cancels a tone task still marked running, then loads the sound for currentTest 0 to 3 and
     * starts a new ToneTask. The completion listener is attached to the new player after execute.
     */
    private void startTone () {
		if (toneRunning && toneTask != null && toneTask.isCancelled() == false) {
			toneTask.cancel(true);
			toneRunning = false;
		}
		// The previous tone's player is released before a new one is created for indices 0 to 3.
		if (mediaPlayer != null && currentTest >= 0 && currentTest <= 3)
			mediaPlayer.release();

		switch (currentTest) {
		case 0:
			mediaPlayer = MediaPlayer.create(TestView_Speaker.this, R.raw.soundtest_300hz); 
			break;
		case 1:
			mediaPlayer = MediaPlayer.create(TestView_Speaker.this, R.raw.soundtest_2000hz); 
			break;
		case 2:
			mediaPlayer = MediaPlayer.create(TestView_Speaker.this, R.raw.soundtest_8000hz); 
			break;
		case 3:
			mediaPlayer = MediaPlayer.create(TestView_Speaker.this, R.raw.soundtest_12000hz); 
			break;
		}
		toneRunning = true;
		toneTask = new ToneTask (this);
		toneTask.execute();
	    mediaPlayer.setOnCompletionListener(new SpeakerCompletionListener (this));		
    }
    
    /**
     * Drops the headset receiver if it is still registered, returns to MainActivity with ITEM_ID 4
     * and finishes this screen.
     */
    @Override
	public void onBackPressed () {
		if (receiverRegistered)
			unregisterReceiver(headsetReceiver);
		receiverRegistered = false;
		final Intent intent = new Intent ();
		intent.setClass(TestView_Speaker.this, MainActivity.class);
		intent.putExtra("ITEM_ID", 4);
		startActivity(intent);
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(
    	        WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.testview_table);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Order matters: views are found first, screen size is read before any builder uses it,
		// and buildTable sets bottomHeight before the bottom-band builders run.
		findViews();
        loadBackground();
        readScreenSize();
        addWatermark();
        buildTable();
        addPlayButton();
        addProgressIndicator();
        addWarning();
        backButton.setOnClickListener(backListener);

        // Without a microphone, a dialog that ignores outside touches is shown and no headset
        // receiver is registered, so receiverRegistered stays false.
        if (DeviceUtil.hasSystemFeature (this, PackageManager.FEATURE_MICROPHONE) == false) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (this);
             
            alertDialogBuilder.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);

            alertDialogBuilder
                .setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT)
                .setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK,new SpeakerDialogClickListener (this));
 
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
        } else {
		    // Register for Intent broadcasts about headphones
		    IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		    registerReceiver(headsetReceiver, filter);
		    receiverRegistered = true;
        }
    }
	
    @Override
	protected void onDestroy () {
		super.onDestroy();

		// Frees the bitmap decoded in loadBackground when the activity is destroyed.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}

}
