/*
 * Runs a four-step earphone check as a full-screen portrait activity. onCreate builds the whole
 * screen in code on top of the testview_table layout: a header with four item rows holding hidden
 * result icons, a highlight bar and spinner in the first row, and a play button, off-screen
 * percentage bar and hidden warning in the bottom footer band. It then registers for headset plug
 * broadcasts. currentTest drives the run: updateResult scores row currentTest - 1 and calls
 * startTone, which plays tone currentTest and launches an EarphoneRecordTask. Every animation,
 * click, handler, receiver and task helper is constructed with this activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.lanlera.PhoneDoctorPlus.util.WaveTable;

public class TestView_Earphone extends Activity {
	
	
	private FrameLayout totalLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton;
	ImageButton playButton;
	ImageView[] passedIcons;
	TextView[] itemLabels;
	private ImageView[] itemBoxes;
	ImageView highlightView;
	
	private ImageView dummyView;
	
	ProgressBar progressBar;
	/**
	 * One twelfth of the screen height, set by buildTable and used as the table's top margin.
	 */
	private int headerHeight;
	/**
	 * Two sevenths of the screen height, set by buildTable; the play button, progress bar and
	 * warning text are each centred vertically in this bottom band, so buildTable must run before
	 * their builders.
	 */
	private int footerHeight;
	private int leftMargin;
	
	/**
	 * Ninety percent of the screen width; also passed as the wrap width when row text heights are
	 * measured.
	 */
	private int contentWidth;
	/**
	 * Screen height less header and footer bands; the rows plus the filler view add up to this.
	 */
	private int contentHeight;
	
	FrameLayout progressLayout;
	private ImageView progressBackground;
	private ImageView progressIndicator;
	TextView percentText;
	/**
	 * Usable indicator width in pixels (bar width less a margin on each side), which scaleProgress
	 * multiplies by its fractions.
	 */
	private int progressWidth;
	
	TextView warnText;
	
	int screenWidth;
	private int screenHeight;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	
	// TEST VARIABLES:
	static int[] sampleRates = {44100, 24000, 22050, 16000, 11025, 8000};
	/**
	 * Starts at -1 before any tone. updateResult reports on row currentTest - 1, and startTone
	 * plays tone number currentTest (0 to 3), so at 1 the first row is scored while the 2000 Hz
	 * file starts.
	 */
	int currentTest = -1;
	int sampleRate = 44100;
	int bufferSize = 1024;
	/**
	 * Built from bufferSize, which is declared above so it already holds 1024 when this
	 * initializer runs.
	 */
	WaveTable buffer = new WaveTable(bufferSize);
	MediaPlayer player;
	
	/**
	 * Set when startTone launches a record task; startTone cancels the previous task only while
	 * this is true.
	 */
	boolean toneRunning = false;
	
	/**
	 * When updateResult reaches a row whose flag is still false, that row's icon is switched to
	 * the failed image.
	 */
	boolean item1Passed = false;
	boolean item2Passed = false;
	boolean item3Passed = false;
	boolean item4Passed = false;
	/**
	 * Guards unregisterReceiver, which throws if the receiver is not registered; set at the end of
	 * onCreate and cleared on the first unregister from updateResult or onBackPressed.
	 */
	private boolean receiverRegistered = false;
	
	EarphoneRecordTask toneTask;
	
	Thread toneThread = null;
	
	float ratio = 5f;
	
	/**
	 * Each of these helper objects is created during field initialisation and holds a reference to
	 * this activity.
	 */
	Handler uiHandler = new EarphoneTimerHandler(this);	
	
	Runnable updateRunnable = new EarphonePollRunnable(this);
	
	private View.OnClickListener backClickListener = new EarphoneBackClickListener(this);
	
	private View.OnClickListener playClickListener = new EarphoneFinishClickListener(this);
	
	BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
		
	// Scale the progress indicator between two fractions of the bar width
		final void scaleProgress(float start, float end) {
			// Animate the progress bar
			ScaleAnimation scaler = new ScaleAnimation(progressWidth * start, progressWidth * end,
					1.0f, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			
				// The indicator is laid out 1 px wide with its pivot at its own left edge, so the
				// X scale factors equal pixel widths and the bar grows rightward; with
				// progressWidth 830, start 0.25 and end 0.5 it grows from about 207 to 415 px.
				scaler.setDuration(300);
				scaler.setRepeatCount(0);
				// Fill-after keeps the final width after the 300 ms run, until the next animation
				// replaces it.
				scaler.setFillAfter(true);
				scaler.setAnimationListener(new EarphoneFadeListener(this));
				progressIndicator.startAnimation(scaler);
		}
		
		/**
		 * Moves the first-row highlight down by the height of row testIndex - 1, so testIndex must
		 * be 1 or more; 4 and above ends the run by hiding the highlight instead of sliding it.
		 */
		final void slideHighlight(int testIndex) {
			// The row was measured unconstrained in buildTable, so this is its natural text
			// height.
			float boxHeight = itemLabels[testIndex - 1].getMeasuredHeight();
			if (testIndex >= 4) {
				// End of tests: hide highlight bar and progress bar
				this.highlightView.setVisibility(View.GONE);
				this.progressBar.setVisibility(View.GONE);
			} else {
				// Fill-after is off, so the highlight returns to its layout position when the 500
				// ms slide ends; EarphoneSlideListener is given testIndex for that point.
				TranslateAnimation slidedown = new TranslateAnimation(0.0f, 0.0f, 0.0f, boxHeight);
				slidedown.setDuration(500);
				slidedown.setRepeatCount(0);
				slidedown.setFillAfter(false);
				slidedown.setAnimationListener(new EarphoneSlideListener(this, testIndex));
				this.highlightView.startAnimation(slidedown);
				// The first-row spinner is hidden on both branches.
				this.progressBar.setVisibility(View.GONE);
			}
		}
	
	/**
	 * Must run after setContentView, since these views come from testview_table and everything
	 * else is added into totalLayout.
	 */
	private void findViews() {
		totalLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}
	
	/**
	 * Kept in a field so onDestroy can recycle it.
	 */
	private void loadBackground() {
		// decode background into bitmap
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	/**
	 * Pixel sizes that every build step below derives its layout from.
	 */
	private void loadScreenMetrics() {
		// get screen parameters into 'metrics'
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	
	/**
	 * Builds the results table as a RelativeLayout in the band between header and footer; on a
	 * 1080 x 1920 screen the header is 160 px and the footer 548 px, so the table is 972 x 1212 at
	 * left 54, top 160.
	 */
	private void buildTable() {
		int htmp = 0;
		
		RelativeLayout box = new RelativeLayout(this);
		
		headerHeight = screenHeight / 12;
		footerHeight = (screenHeight * 2) / 7;
		leftMargin = (screenWidth * 10) / 100 / 2;
		
		contentWidth = (screenWidth * 90) / 100;
		contentHeight = screenHeight - headerHeight - footerHeight;

		// add header text
		TextView header = new TextView(this);
		header.setText(DeviceUtil.getStringResId(this, "LOCALIZE_HEADPHONETEST_TABLEHEAD"));
		header.setPadding(20, 25, 20, 25);
		// Fixed id so the row views can anchor to the header with BELOW and ALIGN_TOP.
		header.setId(100000);
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
		header.setTextColor(0xff446d8c);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		box.addView(header, headerParams);
		
		ImageView whiteTop = new ImageView(this);
		whiteTop.setScaleType(ScaleType.FIT_XY);
		whiteTop.setBackgroundColor(Color.TRANSPARENT);
		whiteTop.setImageResource(R.drawable.checkup_white_box_body_with_line);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtil.measureTextHeight(this, header, contentWidth));
		topParams.addRule(RelativeLayout.ALIGN_TOP, header.getId());
		box.addView(whiteTop, topParams);

		// The white box was added after the header, so the header is raised to draw over it.
		header.bringToFront();
		
		// Running total of row heights, used to size the filler below the last row.
		htmp = header.getMeasuredHeight();
		
		// test data fields
		itemLabels = new TextView[4];
		passedIcons = new ImageView[4];
		this.itemBoxes = new ImageView[4];

		int id = header.getId();
		for (int i=0 ; i < 4 ; i++) {
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this, 
					"LOCALIZE_HEADPHONETEST_ITEM0" + Integer.toString(i + 1)));
			// The wide left padding leaves room for the result icon placed in the row's left
			// corner.
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
			itemLabels[i].setTextColor(0xff446d8c);
			// Ids chain from the header: row i gets header id + i + 1 and sits BELOW the previous
			// one, giving 100001 to 100004.
			itemLabels[i].setId(id + 1);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.BELOW, id);
			box.addView(itemLabels[i], labelParams);
			// Unconstrained measure so getMeasuredHeight here and in slideHighlight returns the
			// text's natural height.
			itemLabels[i].measure(0, 0);
			// This value is replaced by the row's own id further down before the next row reads
			// it.
			id = header.getId();
			
			// For the first row, add in highlight bar
			if (i == 0) {
				this.highlightView = new ImageView(this);
				this.highlightView.setScaleType(ScaleType.FIT_XY);
				this.highlightView.setBackgroundColor(Color.TRANSPARENT);
				this.highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				RelativeLayout.LayoutParams highlightParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
				highlightParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				box.addView(this.highlightView, highlightParams);
				// Created hidden; it sits over row one until slideHighlight moves it.
				this.highlightView.setVisibility(View.GONE);
			}
			
			// preliminary row box
			this.itemBoxes[i] = new ImageView(this);
			this.itemBoxes[i].setScaleType(ScaleType.FIT_XY);
			this.itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
			this.itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
			boxParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			box.addView(this.itemBoxes[i], boxParams);
			// The row box was added after its label, so the label is raised to stay readable.
			itemLabels[i].bringToFront();
			id = itemLabels[i].getId();
			htmp += itemLabels[i].getMeasuredHeight();
			
			// Tick/X label for test
						passedIcons[i] = new ImageView(this);
						passedIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
						passedIcons[i].setBackgroundColor(Color.TRANSPARENT);
						passedIcons[i].setImageResource(R.drawable.checkup_passed_item);
						RelativeLayout.LayoutParams passedParams = new RelativeLayout.LayoutParams(
								DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2,
								DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2);
						passedParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
						// A quarter of the row height on each side, with the icon half the row
						// height square, places it near the row's left corner.
						passedParams.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
						passedParams.topMargin = itemLabels[i].getMeasuredHeight() / 4;
						passedIcons[i].setVisibility(View.GONE);
						box.addView(passedIcons[i], passedParams);
						
						// Progress bar for first test
						if (i == 0) {
							this.progressBar = new ProgressBar(this);
							this.progressBar.setBackgroundColor(Color.TRANSPARENT);
							this.progressBar.setVisibility(View.GONE);
							// Reuses the first row's icon layout params, so the spinner occupies
							// the same corner as row one's result icon.
							box.addView(progressBar, passedParams);
						}
		}
				
		// dummy row box
		int dummyHeight = contentHeight - htmp;
		if (dummyHeight > 0) {
			this.dummyView = new ImageView(this);
			this.dummyView.setScaleType(ScaleType.FIT_XY);
			this.dummyView.setBackgroundColor(Color.TRANSPARENT);
			this.dummyView.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					dummyHeight);
			// After the loop id holds the last row's id, so the filler sits under row four.
			dummyParams.addRule(RelativeLayout.BELOW, id);
			box.addView(this.dummyView, dummyParams);
		}
		
		// place table into frame
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		frameParams.gravity = Gravity.START | Gravity.TOP;
		frameParams.leftMargin = leftMargin;
		frameParams.topMargin = headerHeight;
		totalLayout.addView(box, frameParams);		
	}
	
	// create play button
	private void buildPlayButton() {
		// Two ninths of the width; on 1080 x 1920 with a 548 px footer the 240 px button lands at
		// left 420, top 1526, centring it at 1646, the middle of the footer.
		int buttonSize = (screenWidth * 2) / 9;;
		
		// construct play button
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
		buttonParams.gravity = Gravity.START | Gravity.TOP;
		buttonParams.leftMargin = (screenWidth - buttonSize) / 2;
		// Screen height minus half of button plus footer puts the button's centre at the footer's
		// centre.
		buttonParams.topMargin = screenHeight - (buttonSize + footerHeight) / 2;
		totalLayout.addView(playButton, buttonParams);
		
		// add listener for play button
		this.playButton.setOnClickListener(playClickListener);
	}
	
	// build indicator bar
	private void buildProgressBar() {
		// Local width shadows the field; on a 1080-wide screen the bar is 864 x 108 with a 17 px
		// margin, leaving 830 px for the indicator.
		int progressWidth = (screenWidth * 8) / 10;
		int progressHeight = progressWidth / 8;
		int barMargin = progressWidth / 50;
		this.progressLayout = new FrameLayout(this);
		progressBackground = new ImageView(this);
		progressIndicator = new ImageView(this);
		this.percentText = new TextView(this);

		this.progressWidth = progressWidth - barMargin * 2;
		// Background
		progressBackground.setScaleType(ScaleType.FIT_XY);
		progressBackground.setBackgroundColor(Color.TRANSPARENT);
		progressBackground.setImageResource(R.drawable.checkup_progress_indicator);
		
		// Indicator
		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		// Percentage text
		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		percentText.setTextColor(0xff446d8c);
		percentText.setGravity(Gravity.CENTER);
		
		// Assemble the bar
		FrameLayout.LayoutParams progressBgParam = new 
				FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		progressLayout.addView(progressBackground, progressBgParam);
		
		FrameLayout.LayoutParams progressIndParam = new FrameLayout.LayoutParams(
				1, ViewGroup.LayoutParams.MATCH_PARENT);
		progressIndParam.leftMargin = barMargin;
		progressLayout.addView(progressIndicator, progressIndParam);
		
		FrameLayout.LayoutParams progressTextParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		progressTextParam.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, progressTextParam);
		
		// Add progress bar to component; it starts out left of the visible area
		FrameLayout.LayoutParams progressParams = new  FrameLayout.LayoutParams(progressWidth, progressHeight);
		progressParams.gravity = Gravity.START | Gravity.TOP;
		// Centred position shifted left by a full screen width (-972 on a 1080-wide screen), so
		// slideOutControls' +screenWidth slide brings it to the centre.
		progressParams.leftMargin = (screenWidth - progressWidth) / 2 - screenWidth;
		// Same footer-centring as the play button, so the two occupy the same spot.
		progressParams.topMargin = screenHeight - (progressHeight + footerHeight) / 2;
		totalLayout.addView(progressLayout, progressParams);
	}
	
	// make watermark
	private void buildWatermark() {
		// Three fifths of the width, centred (left one fifth) and flush with the bottom; 648 x 162
		// at top 1758 on 1080 x 1920.
		int waterWidth = (screenWidth * 3) / 5;
		int waterHeight = waterWidth / 4;
		int waterLeft = screenWidth / 5;
		int waterTop = screenHeight - waterHeight;
		ImageView watermarkView = new ImageView(this);
		watermarkView.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
		FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(waterWidth, waterHeight);
		markParams.gravity = Gravity.START | Gravity.TOP;
		markParams.leftMargin = waterLeft;
		markParams.topMargin = waterTop;
		totalLayout.addView(watermarkView, markParams);
	}
	
	// make warning
	private void buildWarnText() {
		int textWidth = this.screenWidth;
		int textHeight = screenHeight / 8;
		this.warnText = new TextView(this);
		this.warnText.setText(R.string.LOCALIZE_HEADPHONETEST_WARN);
		this.warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		this.warnText.setTextColor(0xff446d8c);
		this.warnText.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams warnParams = new FrameLayout.LayoutParams(textWidth, textHeight);
		warnParams.leftMargin = 0;
		// Full width, one eighth of the screen tall and centred in the footer like the play
		// button; hidden until shown elsewhere.
		warnParams.topMargin = screenHeight - (textHeight + footerHeight) / 2;
		totalLayout.addView(this.warnText, warnParams);
		this.warnText.setVisibility(View.GONE);
	}
	
	// updates items pass/fail result status and starts the next tone
		final void updateResult() {
			// Case 0 only releases the headset receiver and starts the first tone; cases 1 to 3
			// score the previous row and start the next tone; case 4 scores the last row and
			// starts nothing.
			switch (currentTest) {
			case 0:
				// The flag check avoids a second unregister, which would throw.
				if (this.receiverRegistered)
					unregisterReceiver(headsetReceiver);
				this.receiverRegistered = false;
				startTone();
				break;
			case 1:
				if (this.item1Passed == false)
					this.passedIcons[0].setImageResource(R.drawable.checkup_failed_item);
				startTone();
				break;
			case 2:
				if (this.item2Passed == false)
					this.passedIcons[1].setImageResource(R.drawable.checkup_failed_item);
				startTone();
				break;
			case 3:
				if (this.item3Passed == false)
					this.passedIcons[2].setImageResource(R.drawable.checkup_failed_item);
				startTone();
				break;
			case 4:
				if (this.item4Passed == false)
					this.passedIcons[3].setImageResource(R.drawable.checkup_failed_item);
				break;
			}
			
			// show current pass/fail status and 'cull' the item box
			if (currentTest != 0 && currentTest <= 4) {
				this.passedIcons[currentTest - 1].setVisibility(View.VISIBLE);
				
				RelativeLayout.LayoutParams rearrParams = (RelativeLayout.LayoutParams) this.itemBoxes[currentTest - 1].getLayoutParams();
				// Positive when the recomputed text height exceeds the box's current height; the
				// filler shrinks by the same amount so the table keeps its total height.
				int diff = DeviceUtil.measureTextHeight(this, itemLabels[currentTest - 1], this.contentWidth) - rearrParams.height;
				rearrParams.height = DeviceUtil.measureTextHeight(this, itemLabels[currentTest - 1], this.contentWidth);
				this.itemBoxes[currentTest - 1].setLayoutParams(rearrParams);
				
				// Reduce dummy box height (if any)
				if (diff > 0 && this.dummyView != null) {
					RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) this.dummyView.getLayoutParams();					
					dummyParams.height -= diff;
					// The new filler height is applied only when it is not negative.
					if (dummyParams.height >= 0)
						this.dummyView.setLayoutParams(dummyParams);
				}
			}
		}
	
	/**
	 * One animation slides both views right by a screen width in step: the play button leaves the
	 * screen while the off-screen progress bar arrives at the centre; with fill-after off they
	 * revert to their layout positions when it ends, and EarphoneSwapListener is called then.
	 */
	final void slideOutControls() {
		TranslateAnimation slideout = new TranslateAnimation(0.0f, screenWidth, 0.0f, 0.0f);
		slideout.setDuration(500);
		slideout.setRepeatCount(0);
		slideout.setFillAfter(false);
		slideout.setAnimationListener(new EarphoneSwapListener(this));
		this.playButton.startAnimation(slideout);
		this.progressLayout.startAnimation(slideout);
	}
	
	/**
	 * Helper method to play the tone for the current test index (0 to 3)
	 * and start the recording task, cancelling a running one first.
	 */
	private void startTone() {
		// Cancels the previous record task (interrupting it if running) before a new one is
		// launched.
		if (this.toneRunning && this.toneTask != null && !toneTask.isCancelled()) {
			toneTask.cancel(true);
			toneRunning = false;
		}
		// The previous tone's player is released before a new one is created for indices 0 to 3.
		if (player != null && currentTest >= 0 && currentTest <= 3)
			player.release();
		switch (currentTest) {
		case 0:
			player = MediaPlayer.create(this, R.raw.soundtest_300hz);
			break;
		case 1:
			player = MediaPlayer.create(this, R.raw.soundtest_2000hz);
			break;

		case 2:
			player = MediaPlayer.create(this, R.raw.soundtest_8000hz);
			break;
		case 3:
			player = MediaPlayer.create(this, R.raw.soundtest_12000hz);
			break;
		}
		// The task is launched before the completion listener is attached to the new player.
		toneRunning = true;
		toneTask = new EarphoneRecordTask(this);
		toneTask.execute();				
		player.setOnCompletionListener(new EarphoneCompletionListener(this));
	}
		
	@Override
	public void onBackPressed() {
		// Same guarded unregister as in updateResult, so leaving mid-test does not unregister
		// twice.
		if (this.receiverRegistered)
			unregisterReceiver(headsetReceiver);
		this.receiverRegistered = false;
		Intent intent = new Intent();
		intent.setClass(TestView_Earphone.this, MainActivity.class);
		// Returns to MainActivity with ITEM_ID 3 and finishes this screen.
		intent.putExtra("ITEM_ID", 3);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//hide status bar and title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// look up views from the layout
		findViews();
				
		// load background into instance variable
		loadBackground();
				
		// determine screen metrics
		loadScreenMetrics();
				
		// add watermark to bottom of view
		buildWatermark();
						
		// assign interface elements with current constraints, place on view
		buildTable();
		// add play button to view
		buildPlayButton();
				
		// create progress bar (placed off screen initially)
		buildProgressBar();

		// create warning text
		buildWarnText();
				
		// assign listener to back button
		backButton.setOnClickListener(backClickListener);
		
		// Register headset notification
		IntentFilter pluginFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		// Registered last, after all views exist, and the flag records it so every later
		// unregister can be guarded.
		this.registerReceiver(headsetReceiver, pluginFilter);
		
		this.receiverRegistered = true;		
	} // END onCreate()
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dispose of unneeded view objects
		backgroundBitmap.recycle();
		backgroundBitmap = null;
		
	} // END onDestroy()
		
} // END TestView_Earphone Class
