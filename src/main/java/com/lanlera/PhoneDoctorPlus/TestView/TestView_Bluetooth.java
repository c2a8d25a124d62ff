/*
 * Runs a three-row Bluetooth check screen: it draws a table of labelled rows over a background,
 * adds a play button and a progress strip, then advances an integer step through handlers,
 * runnables and animation listeners held in fields. For each step, updateStepResult does that
 * step's work: read the default adapter's state, list bonded devices and start discovery with a
 * found-device receiver, then cancel discovery. It also marks the previous row passed or failed
 * from the shared flags adapterEnabled, hasBondedDevices and devicesListed. All sizes come from
 * screen metrics read once in onCreate, so readScreenMetrics must run before the build methods,
 * and buildTable before the play button and progress strip, which use its bottomHeight.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.BELOW;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Set;

/**
 *
 * TestView Bluetooth.
 */
public class TestView_Bluetooth extends Activity
{
	/**
	 * Filled by readScreenMetrics and reused afterwards by dpToPx for every text size, so it must
	 * be read before any view is built.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();

	private ImageView backgroundView;
	private ImageButton backButton;
	private FrameLayout contentLayout;

	private static final int ITEM_COUNT = 3;
	/**
	 * The value updateStepResult switches on; cases 0 to 3 each do one piece of work, and the
	 * starting value of -1 matches none of them.
	 */
	int step = -1;
	// Measurement parameters for panel items
	private int topOffset;
	/**
	 * Set in buildTable and read by buildPlayButton and buildProgress to centre their views in the
	 * bottom band, so buildTable must run before them.
	 */
	private int bottomHeight;
	private int leftMargin;
	private int tableWidth;
	private int tableHeight;
	// const
	float indicatorScale = 5;

	// Items for table to be displayed
	private Bitmap backgroundBitmap;
	/**
	 * Parallel arrays indexed by row, 0 to ITEM_COUNT - 1; the row judged at step n is index n -
	 * 1.
	 */
	TextView[] itemLabels;
	ImageView[] passedIcons;
	private ImageView[] itemFrames;
	private ImageView dummyFrame;
	/**
	 * One highlight laid over row 0 and moved down a row at a time by showStepResult.
	 */
	ImageView highlightView;
	ProgressBar progressBar;

	// Items for Checking
	boolean discoveryStarted = false;
	/**
	 * Each flag only ever turns true, and the rows read them cumulatively: row 2 fails unless both
	 * of the first two hold, and row 3 fails unless all three hold.
	 */
	boolean adapterEnabled = false;
	boolean hasBondedDevices = false;
	boolean devicesListed = false;

	// Variable for Bluetooth Checking
	BluetoothAdapter bluetoothAdapter;
	private IntentFilter discoveryFilter;

	// Thread for the discovery task
	private Thread discoveryThread = null;

	// Thread for step execution
	Thread worker = null;

	// Progress indicator items
	private ImageView indicatorView;
	private ImageView indicatorCenter;
	int screenWidth;
	TextView percentText;
	/**
	 * Strip width minus one indicator width on each side; animateScale multiplies it by a fraction
	 * to get the pixel width of the 1-pixel centre view.
	 */
	private int progressWidth;
	private int screenHeight;
	/**
	 * Built one screen width left of its centred position, so it is off screen until
	 * slideOutButtons moves it in.
	 */
	FrameLayout progressLayout;

	private void initViews()
	{
		// Must run after setContentView, since these ids live in the inflated testview_table
		// layout.
		contentLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}

	// ////////////////////////////////////////////////////////////////
	// UI Setup
	// ////////////////////////////////////////////////////////////////
	/**
	 * Load table background image
	 */
	private void loadBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this,
				R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	/**
	 * Screen size measurement
	 */
	private void readScreenMetrics()
	{
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Create table information by code.
	 */
	private void buildTable()
	{
		RelativeLayout tablePanel = new RelativeLayout(this);
		// Calculate the width height of the table
		topOffset = screenHeight / 12;
		// On a 1080 by 1920 screen: topOffset 160, bottomHeight 3840 / 7 = 548, leftMargin 54,
		// tableWidth 972 and tableHeight 1920 - 160 - 548 = 1212.
		bottomHeight = screenHeight * 2 / 7;
		leftMargin = (screenWidth * 10 / 100) / 2;
		tableWidth = screenWidth * 90 / 100;
		tableHeight = screenHeight - topOffset - bottomHeight;

		// set up a header
		TextView title = new TextView(this);
		title.setText(DeviceUtil.getStringResId(this,
				"LOCALIZE_BLUETOOTHTEST_TABLEHEAD"));
		title.setPadding(20, 25, 20, 25);
		// A fixed id of 100000, so the rows below take 100001, 100002 and 100003, each placed
		// BELOW the one before.
		title.setId(100000);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX , DeviceUtil.dpToPx(metrics , 11));
		title.setTextColor(0xff446d8c);
		tablePanel.addView(title, new RelativeLayout.LayoutParams(MATCH_PARENT,
				WRAP_CONTENT));

		ImageView titleBox = new ImageView(this);
		titleBox.setScaleType(ScaleType.FIT_XY);
		titleBox.setBackgroundColor(Color.TRANSPARENT);
		titleBox.setImageResource(R.drawable.checkup_white_box_body_with_line);
		// The title box takes its height from measureTextHeight at the table width and aligns to
		// the title's top; bringToFront then draws the text above it.
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT , DeviceUtil.measureTextHeight(this, title,tableWidth));
		lparams.addRule(RelativeLayout.ALIGN_TOP , title.getId());
		tablePanel.addView(titleBox, lparams);
		int usedHeight = 0;
		usedHeight += title.getMeasuredHeight();
		title.bringToFront();

		itemLabels = new TextView[ITEM_COUNT];
		passedIcons = new ImageView[ITEM_COUNT];
		itemFrames = new ImageView[ITEM_COUNT];
		int topRule = title.getId();
		for (int index = 0; index < ITEM_COUNT; index++)
		{
			itemLabels[index] = new TextView(this);
			itemLabels[index].setText(DeviceUtil
					.getStringResId(
							this,
							"LOCALIZE_BLUETOOTHTEST_ITEM0"
									+ Integer.toString(index + 1)));
			itemLabels[index].setPadding(120, 25, 20, 25);
			itemLabels[index].setTextSize(TypedValue.COMPLEX_UNIT_PX , DeviceUtil.dpToPx(metrics , 11));
			itemLabels[index].setTextColor(0xff446d8c);
			// Each label's id is one more than the row above it, and that row's id is also the
			// BELOW anchor, which chains the rows down the panel.
			itemLabels[index].setId(topRule + 1);
			lparams = new RelativeLayout.LayoutParams(MATCH_PARENT , WRAP_CONTENT);
			lparams.addRule(BELOW , topRule);
			tablePanel.addView(itemLabels[index], lparams);
			// measure(0, 0) measures unconstrained in both directions, so getMeasuredHeight gives
			// a usable value for usedHeight and the icon margins before any layout pass.
			itemLabels[index].measure(0 , 0);
			title.getId();

			// set up the background for step one
			if(index == 0){
				highlightView = new ImageView(this);
				highlightView.setScaleType(ScaleType.FIT_XY);
				highlightView.setBackgroundColor(Color.TRANSPARENT);
				highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				// Same height and top as row 0's frame, so the highlight exactly covers the first
				// row until it is shown and slid down.
				lparams = new RelativeLayout.LayoutParams(MATCH_PARENT , DeviceUtil.measureTextHeight(this, itemLabels[index] ,tableWidth) );
				lparams.addRule(RelativeLayout.ALIGN_TOP , itemLabels[index].getId());
				tablePanel.addView(highlightView , lparams);
				// don't show until step one finishes
				highlightView.setVisibility(View.GONE);
			}

			itemFrames[index] = new ImageView(this);
			itemFrames[index].setScaleType(ScaleType.FIT_XY);
			itemFrames[index].setBackgroundColor(Color.TRANSPARENT);
			itemFrames[index].setImageResource(R.drawable.checkup_white_box_body_with_line);
			lparams = new RelativeLayout.LayoutParams(MATCH_PARENT , DeviceUtil.measureTextHeight(this, itemLabels[index] ,tableWidth) );
			lparams.addRule(RelativeLayout.ALIGN_TOP , itemLabels[index].getId());
			tablePanel.addView(itemFrames[index] , lparams);
			// The frame is added after the label, so the label is raised to keep its text drawn
			// above the frame.
			itemLabels[index].bringToFront();
			topRule = itemLabels[index].getId();
			usedHeight += itemLabels[index].getMeasuredHeight();

			// Pass icons (explicitly invisible)
			passedIcons[index] = new ImageView(this);
			passedIcons[index].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcons[index].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[index].setImageResource(R.drawable.checkup_passed_item);
			// A square half the text height, offset by a quarter of the measured height on the
			// left and top, so for a 100-pixel row it is 50 pixels, starting 25 pixels in.
			lparams = new RelativeLayout.LayoutParams(
					DeviceUtil.measureTextHeight(this, itemLabels[index] ,tableWidth) / 2,
					DeviceUtil.measureTextHeight(this, itemLabels[index] ,tableWidth) / 2);
			lparams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[index]
					.getId());
			lparams.leftMargin = itemLabels[index].getMeasuredHeight() / 4;
			lparams.topMargin = itemLabels[index].getMeasuredHeight() / 4;
			passedIcons[index].setVisibility(View.GONE);
			tablePanel.addView(passedIcons[index], lparams);

			// Progress bar for step two
			if (index == 0) {
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				// Reuses the first pass icon's params object, so the spinner sits in the same
				// square as row 0's icon.
				tablePanel.addView(progressBar, lparams);
			}
		}

		// Residual blank space at the bottom
		int dummyHeight = tableHeight - usedHeight;
		// Fills what the title and rows leave, for example 1212 - 800 = 412 pixels; when the rows
		// already fill the table, no dummy frame is made and it stays null.
		if (dummyHeight > 0) {
			dummyFrame = new ImageView(this);
			dummyFrame.setScaleType(ScaleType.FIT_XY);
			dummyFrame.setBackgroundColor(Color.TRANSPARENT);
			dummyFrame.setImageResource(R.drawable.checkup_white_box_body_dummy);
			lparams = new RelativeLayout.LayoutParams(MATCH_PARENT,
					dummyHeight);
			// Anchored below the last row's label, since topRule ends the loop holding that id.
			lparams.addRule(RelativeLayout.BELOW, topRule);
			tablePanel.addView(dummyFrame, lparams);
		}

		// Add to the layout
		FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
				tableWidth, tableHeight);
		// Top-left gravity with explicit margins places the table 54 pixels in and 160 down in the
		// 1080 by 1920 example.
		flparams.gravity = Gravity.TOP | Gravity.START;
		flparams.leftMargin = leftMargin;
		flparams.topMargin = topOffset;
		contentLayout.addView(tablePanel, flparams);
	}

	/**
	 * Create start button.
	 */
	ImageButton playButton;
	private void buildPlayButton()
	{
		// At width 1080 the button is 240 pixels square, with a left margin of 420; topMargin is
		// 1920 - (240 + 548) / 2 = 1526, putting its centre at 1646, the middle of the 548-pixel
		// bottom band.
		int playWidth = screenWidth * 2 / 9;
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
				playWidth, playWidth);
		flparams.gravity = Gravity.TOP | Gravity.START;
		flparams.leftMargin = (screenWidth - playWidth) / 2;
		flparams.topMargin = screenHeight - (playWidth + bottomHeight) / 2;
		contentLayout.addView(playButton, flparams);
		playButton.setOnClickListener(playListener);
	}

	/**
	 * Build up progress of its own.
	 */
	private void buildProgress()
	{
		int progWidth = screenWidth * 8 / 10;
		int progHeight = progWidth / 8;
		// At width 1080: strip 864 by 108, indicator 17 pixels, and progressWidth 864 - 34 = 830.
		int indicatorWidth = progWidth / 50;
		progressLayout = new FrameLayout(this);
		indicatorView = new ImageView(this);
		indicatorCenter = new ImageView(this);
		percentText = new TextView(this);

		progressWidth = progWidth - indicatorWidth * 2;
		indicatorView.setScaleType(ScaleType.FIT_XY);
		indicatorView.setBackgroundColor(Color.TRANSPARENT);
		indicatorView.setImageResource(R.drawable.checkup_progress_indicator);

		indicatorCenter.setScaleType(ScaleType.FIT_XY);
		indicatorCenter.setBackgroundColor(Color.TRANSPARENT);
		indicatorCenter.setImageResource(R.drawable.checkup_progress_indicator_center);

		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX , DeviceUtil.dpToPx(metrics , 14));
		percentText.setTextColor(0xff446d8c);
		percentText.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		progressLayout.addView(indicatorView, flparams);
		// One pixel wide, so the X factor in animateScale equals the drawn width in pixels.
		flparams = new FrameLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT);
		flparams.leftMargin = indicatorWidth;
		progressLayout.addView(indicatorCenter, flparams);
		flparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		flparams.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, flparams);

		flparams = new FrameLayout.LayoutParams(progWidth, progHeight);
		flparams.gravity = Gravity.TOP | Gravity.START;
		// The centred left margin minus a full screen width; a translation of screenWidth brings
		// the strip back to the centre.
		flparams.leftMargin = (screenWidth - progWidth) / 2 - screenWidth;
		flparams.topMargin = screenHeight - (progHeight + bottomHeight) / 2;
		contentLayout.addView(progressLayout, flparams);
	}

	/**
	 * Build up the watermark.
	 */
	private void buildWatermark()
	{
		// Three fifths of the width, centred by a left margin of one fifth, with its bottom edge
		// on the screen's bottom.
		int waterWidth = screenWidth * 3 / 5;
		int waterHeight = waterWidth / 4;
		int waterLeft = screenWidth / 5;
		int waterTop = screenHeight - waterHeight;
		ImageView water = new ImageView(this);
		Bitmap bmp = DeviceUtil.decodeRawBitmap(this,
				R.drawable.checkup_watermark);
		water.setImageBitmap(bmp);
		FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
				waterWidth, waterHeight);
		flparams.gravity = Gravity.TOP | Gravity.START;
		flparams.leftMargin = waterLeft;
		flparams.topMargin = waterTop;
		contentLayout.addView(water, flparams);
	}

	// ////////////////////////////////////////////////////////////////
	// Utilities(animation/overlay)
	// ////////////////////////////////////////////////////////////////
	/**
	 * A function to display the results.
	 */
	final void updateStepResult()
	{
		// Each case does the work for its step, then judges the row finished by the step before,
		// so row n is marked at step n + 1.
		switch (step)
		{
		case 0:
			checkAdapterState();
			break;
		case 1:
			// A null or disabled adapter at this point marks row 0 failed; the icon image is
			// swapped before it becomes visible below.
			if(!adapterEnabled){
				passedIcons[0]
						.setImageResource(R.drawable.checkup_failed_item);
			}
			startDiscovery();
			break;
		case 2:
			if(!hasBondedDevices || !adapterEnabled){
				passedIcons[1].setImageResource(R.drawable.checkup_failed_item);
			}

			// Discovery is cancelled only when an adapter exists and is still searching; the
			// found-device receiver stays registered until onBackPressed.
			if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			break;
		case 3:
			if(!devicesListed || !hasBondedDevices || !adapterEnabled){
				passedIcons[2].setImageResource(R.drawable.checkup_failed_item);
			}
			break;
		default:
			break;
		}

		// Display result
		if (step != 0 && step <= 3)
		{
			// Shows the icon of the row judged at this step: row 0 at step 1, up to row 2 at step
			// 3.
			passedIcons[step - 1].setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)itemFrames[step - 1].getLayoutParams();
			// How much taller the row's text now needs than its frame; for example text 120
			// against frame 90 gives 30, the frame grows to 120, and the dummy shrinks by 30.
			int downSize = DeviceUtil.measureTextHeight(this, itemLabels[step - 1] ,tableWidth) - lparams.height;
			lparams.height = DeviceUtil.measureTextHeight(this, itemLabels[step - 1] ,tableWidth);
			itemFrames[step - 1].setLayoutParams(lparams);

			if(downSize > 0 && dummyFrame != null){
				lparams = (RelativeLayout.LayoutParams)dummyFrame.getLayoutParams();
				lparams.height -= downSize;
				// The shrunk height is applied only if it stays non-negative; otherwise the dummy
				// keeps its old layout.
				if(lparams.height >= 0)
					dummyFrame.setLayoutParams(lparams);
			}
		}

	}

	/**
	 * Slide all the items out from screen .
	 */
	final void slideOutButtons()
	{
		// One animation drives both views: the play button slides one screen width right, off
		// screen, while the progress strip slides from its off-screen start to the centre. Since
		// fillAfter is false, each view is drawn at its layout position again when the animation
		// ends.
		Animation anim = new TranslateAnimation(0 , screenWidth , 0 , 0);
		anim.setDuration(500);
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		anim.setAnimationListener(new BluetoothSlideAnimationListener(this));
		playButton.startAnimation(anim);
		progressLayout.startAnimation(anim);
	}

	/**
	 * Slide the highlight to the next item.
	 */
	final void showStepResult(final int nextStep)
	{
		// Index of the row the highlight is leaving; that row's measured height sets the slide
		// distance.
		int count = nextStep - 1;
		float height = itemLabels[count].getMeasuredHeight();
		// From step 3 on there is no row left to move to, so the highlight and spinner are hidden
		// instead of animated.
		if (nextStep >= 3)
		{
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			// Moves the highlight down exactly one row height in 500 ms; the listener gets
			// nextStep for its follow-up work.
			Animation animation = new TranslateAnimation(0 , 0 , 0 , height );
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setFillAfter(false);
			animation.setAnimationListener(new BluetoothMoveAnimationListener(this, nextStep));
			highlightView.startAnimation(animation);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shrink the indicator after each step.
	 */
	final void animateScale(final float fromValue, final float toValue)
	{
		// The X factors are pixel widths because the centre view is 1 pixel wide; pivoting at the
		// left edge grows it rightward. With progressWidth 830, scaling from 0.25 to 0.5 widens it
		// from 207.5 to 415 pixels.
		ScaleAnimation scaleAnimation = new ScaleAnimation(progressWidth * fromValue, progressWidth * toValue, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(0);
		// fillAfter keeps the final width on screen, so the next call starts from the width it was
		// given.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new BluetoothFadeListener(this));
		indicatorCenter.startAnimation(scaleAnimation);

	}

	// ////////////////////////////////////////////////////////////////
	// Utilities(Observing status)
	// ////////////////////////////////////////////////////////////////
	/**
	 * Turns the adapter on, or notes that it is on, for each poll of the wait thread.
	 */
	Handler resultHandler = new BluetoothEnableHandler(this);

	/**
	 * Start the discovery task on a separate thread.
	 */
	private void startDiscoveryThread()
	{
		// discoveryThread is never cleared, so only the first disabled-adapter check starts it.
		if (discoveryThread == null)
		{
			discoveryThread = new Thread(discoveryTask);
			discoveryThread.start();
		}
	}

	// ////////////////////////////////////////////////////////////////
	// Function to be executed
	// ////////////////////////////////////////////////////////////////
	/**
	 * Check Bluetooth status.
	 */
	private void checkAdapterState()
	{
		// setting about Bluetooth
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter nothing is set, so adapterEnabled stays false and row 0 is marked failed
		// at step 1.
		if (bluetoothAdapter != null)
		{
			if (bluetoothAdapter.isEnabled())
			{
				adapterEnabled = true;
			}
			else
			{
				// A disabled adapter leaves adapterEnabled false here and hands waiting to the
				// background task.
				startDiscoveryThread();

			}
		}
	}

	/**
	 * Bluetooth discovery
	 */
	private void startDiscovery()
	{
		// Without an adapter no receiver is registered and discoveryStarted stays false, which
		// keeps onBackPressed from unregistering.
		if (bluetoothAdapter == null)
			return;
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// If there are paired devices
		if (pairedDevices.size() > 0)
		{
			// Both flags come from the same bonded-device check, so an empty bonded set fails rows
			// 1 and 2 together.
			hasBondedDevices = true;
			devicesListed = true;

			// Loop through paired devices for log output
			for (BluetoothDevice device : pairedDevices)
			{
				Log.d("findBluetooth", "device Name:" + device.getName());
				Log.d("findBluetooth", "device Address:" + device.getAddress());
			}
		}

		// Initializing Intent BroadcastReceiver
		discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The receiver is registered before discoveryStarted is set and before discovery begins,
		// so no found-device broadcast can come before it is listening.
		registerReceiver(deviceReceiver, discoveryFilter);

		// Execute device discovery
		discoveryStarted = true;
		bluetoothAdapter.startDiscovery();
	}

	// ////////////////////////////////////////////////////////////////
	// (Chain)operation follow
	// ////////////////////////////////////////////////////////////////
	/**
	 * Realize the operation of each step.
	 */
	Handler uiHandler = new BluetoothProgressHandler(this);


	Runnable stepRunnable = new BluetoothTickRunnable(this);

	// ////////////////////////////////////////////////////////////////
	// Callback Listener
	// ////////////////////////////////////////////////////////////////
	/**
	 * OnClickListener in the back button.
	 */
	private View.OnClickListener backListener = new ImageButton.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onBackPressed();
		}
	};

	/**
	 * Click the start button.
	 */
	private View.OnClickListener playListener = new BluetoothResultClickListener(this);

	/**
	 * Callback receiving discovery event.
	 */
	final BroadcastReceiver deviceReceiver = new BluetoothDeviceReceiver(this);

	/**
	 * Waits on a separate thread, while step 0 lasts, for the adapter to come on.
	 */
	private Runnable discoveryTask = new BluetoothWaitRunnable(this);

	/**
	 * System return process.
	 */
	@Override
	public void onBackPressed()
	{
		// For BroadcastReceiver
		if (discoveryStarted)
			unregisterReceiver(deviceReceiver);

		// Leaving always goes to MainActivity with ITEM_ID 24, then finishes this activity rather
		// than returning through the back stack.
		Intent nextIntent = new Intent();
		nextIntent.setClass(this, MainActivity.class);
		nextIntent.putExtra("ITEM_ID", 24);
		startActivity(nextIntent);
		finish();
	}

	// ////////////////////////////////////////////////////////////////
	// Activity LifeCycle
	// ////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title and fullscreen flags must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);
		initViews();

		// loadBackground needs backgroundView from initViews, and every build method after
		// readScreenMetrics depends on its screen size.
		loadBackground();
		readScreenMetrics();
		buildWatermark();
		buildTable();
		buildPlayButton();
		buildProgress();

		backButton.setOnClickListener(backListener);
		// The feature check comes after the screen is built, so the alert shows over the full
		// table.
		if (!DeviceUtil.hasSystemFeature(this,
				PackageManager.FEATURE_BLUETOOTH))
		{
			AlertDialog.Builder alert_ex = new AlertDialog.Builder(this);
			alert_ex.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
			alert_ex.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);

			// the dialog is canceled only when user touches the button.
			alert_ex.setPositiveButton(
					R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							onBackPressed();
						}
					});
			AlertDialog alert = alert_ex.create();
			// With outside touches ignored, the OK button, which leaves through onBackPressed, is
			// the only way this dialog closes on touch.
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the background bitmap decoded in loadBackground.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
}
