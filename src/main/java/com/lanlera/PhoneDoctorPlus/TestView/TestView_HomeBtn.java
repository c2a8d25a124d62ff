/*
 * Runs a full-screen check of the home key, built almost entirely in code on top of the
 * testview_table layout, with every size derived from the measured screen. onCreate builds the
 * screen in order: background, watermark, a one-row table (label, highlight box, result icon,
 * spinner and a filler box), a play button, and a progress bar that starts off-screen. It then
 * registers a CloseDialogWatcher whose home and recent-apps callbacks set homePressed, but only
 * while currentItem is 0. The listener, poller and handler objects each receive this activity, and
 * the package-private state and methods stay open to them. updateItemResult then shows a failed
 * icon for item 1 if no press was recorded.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.CloseDialogWatcher;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.HomeKeyListener;

/**
 * Implements HomeKeyListener so the CloseDialogWatcher registered in onCreate can report home and
 * recent-apps presses back to this activity.
 */
public class TestView_HomeBtn extends Activity implements HomeKeyListener {

	// UI elements

	private FrameLayout totalLayout;
	/**
	 * ImageView from the XML layout that shows backgroundBitmap.
	 */
	private ImageView backgroundView;
	/**
	 * Decoded in loadBackground and recycled in onDestroy, so it must be non-null by the time the
	 * activity is destroyed.
	 */
	private Bitmap backgroundBitmap;
	private ImageButton backButton;

	ImageButton playButton;

	/**
	 * One entry per table row, built hidden with the passed image; updateItemResult may swap in
	 * the failed image before showing it.
	 */
	ImageView[] passedIcons;

	TextView[] itemLabels;

	/**
	 * Created only when the rows leave spare table height, so it can stay null; updateItemResult
	 * checks for that.
	 */
	private ImageView dummyBox;
	private ImageView[] itemBoxes;
	/**
	 * Overlay on row 0 with the highlighted box image, created hidden; showItem animates or hides
	 * it.
	 */
	ImageView highlightBox;

	/**
	 * Spinner that shares the first row icon's layout params, so it sits exactly where that icon
	 * appears.
	 */
	ProgressBar progressBar;

	// UI layout parameters

	private int topMargin;
	/**
	 * Height of the band below the table; the play button and progress bar are centred inside this
	 * band.
	 */
	private int bottomMargin;
	private int leftMargin;
	private int tableWidth;
	private int tableHeight;

	// UI layout parameters again

	FrameLayout progressLayout;
	private ImageView progressTrack;
	/**
	 * One pixel wide, so scaleProgress can scale it straight to a width in pixels.
	 */
	private ImageView progressIndicator;
	TextView percentText;
	/**
	 * Full width the indicator reaches at a fraction of 1, i.e. the track width minus a margin on
	 * each side.
	 */
	private int progressWidth;

	// Measured metrics

	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Filled by measureScreen; every build step reads it, so measureScreen must run first.
	 */
	int screenWidth;
	private int screenHeight;

	// Diagnosis state information

	int currentItem = -1;

	// listener for HOME key down, up
	CloseDialogWatcher homeWatcher;
	/**
	 * Set once by onHomePressed or onRecentAppsPressed while currentItem is 0; updateItemResult
	 * marks item 1 failed when it is still false.
	 */
	boolean homePressed = false;
	/**
	 * Reset to 0 on the first counted home or recent-apps press.
	 */
	float fadeAlpha = 10;

	// Threads

	Thread worker = null;

	/**
	 * Handler bound to this activity's main thread, since it is created during construction.
	 */
	Handler handler = new HomeBtnTimerHandler(this);

	Runnable updateTask = new HomeBtnPoller(this);

	// Click listeners

	private View.OnClickListener backClickListener = new HomeBtnBackListener(this);

	private View.OnClickListener playClickListener = new HomeBtnClickListener(this);

	// methods

	final void scaleProgress(float from, float to) {
		// The indicator is 1 px wide, so an X scale of progressWidth * fraction gives that many
		// pixels, pivoted at its left edge. With progressWidth 830, from 0 and to 0.5, it grows
		// from 0 to 415 px. Y stays at 1.
		ScaleAnimation anim = new ScaleAnimation(progressWidth * from, progressWidth * to, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0); 

        anim.setDuration(300);
        anim.setRepeatCount(0);
        // Fill-after keeps the final width showing once the 300 ms animation ends.
        anim.setFillAfter(true);//不回到起始位置 
		
        AnimationListener listener = new HomeBtnHideAnimListener(this);
        
        anim.setAnimationListener(listener);
		progressIndicator.startAnimation(anim);

	}
	

	/**
	 * newY is the measured height of the item's label, the distance the highlight box would slide
	 * down.
	 */
	final void showItem(int item) {

		// Move highlightBox
		float newY = itemLabels[item-1].getMeasuredHeight();
		TranslateAnimation anim = null;

		// For item 1 and above, the highlight box and spinner are hidden and no animation runs.
		if( item >= 1 ) {
			highlightBox.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return;
		} else {
			anim = new TranslateAnimation(0, 0, 0, newY);
		}
		anim.setDuration(500);
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		// The listener is given the item index, so it knows which row the 500 ms slide belonged
		// to.
		AnimationListener listener = new HomeBtnMarkerAnimListener(this, item);
		anim.setAnimationListener(listener);
		highlightBox.startAnimation(anim);
		progressBar.setVisibility(View.GONE);
 
	}

	// private and helper methods

	private void findViews() {
		// Requires setContentView to have run, or these lookups find nothing.
		totalLayout = (FrameLayout)findViewById(R.id.totalLayout);
		backgroundView = (ImageView)findViewById(R.id.background);
		backButton = (ImageButton)findViewById(R.id.backBtn);
	}

	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	/**
	 * Fills metrics with the default display's pixel size. The table, button, progress bar and
	 * watermark all derive from the width and height read here.
	 */
	private void measureScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Builds the table as a RelativeLayout and places it in totalLayout. It also sets the margin
	 * and table fields that buildPlayButton and buildProgressBar read, so it must run before them.
	 * Example for 1080x1920: top 160, bottom 548, left 54, width 972, height 1920-160-548 = 1212.
	 */
	private void buildTable() {

		// Create TextViews
		RelativeLayout table = new RelativeLayout(this);

		// Layout parameters
		topMargin = screenHeight / 12;
		bottomMargin = screenHeight * 2 / 7;
		leftMargin = (screenWidth * 10 / 100) / 2;
		tableWidth = screenWidth * 90 / 100;
		tableHeight = screenHeight - topMargin - bottomMargin;

		// Table head
		TextView tableHead = new TextView(this);
		// Text is looked up by its localized string name through DeviceUtil.getStringResId.
		tableHead.setText(DeviceUtil.getStringResId(this, "LOCALIZE_HOMEBTNTEST_TABLEHEAD"));
		tableHead.setPadding(20, 25, 20, 25);
		tableHead.setId(100000);
		tableHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
		tableHead.setTextColor(0xff446d8c);
		LayoutParams tableHeadParams = new RelativeLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT);
		table.addView(tableHead, tableHeadParams);
		
		// Background of table head
		ImageView headBox = new ImageView(this);
		// Background image for the header, sized to the header text's measured height at
		// tableWidth and aligned to the header's top.
		headBox.setScaleType(ScaleType.FIT_XY);
		headBox.setBackgroundColor(Color.TRANSPARENT);
		headBox.setImageResource(R.drawable.checkup_white_box_body_with_line);
		LayoutParams headBoxParams =
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,	// width
												DeviceUtil.measureTextHeight(this, tableHead, tableWidth));	// height
		headBoxParams.addRule(RelativeLayout.ALIGN_TOP, tableHead.getId());
		table.addView(headBox, headBoxParams);

		// Running total of header and row heights, used afterwards to size the filler box.
		int measured = 0;
		measured += tableHead.getMeasuredHeight();
		// Brings the header text above its background box, which was added after it.
		tableHead.bringToFront();

		// Table items
		int prevId;
		
		// The table holds a single row, so each per-row array has length 1 and the loop runs once.
		itemLabels = new TextView[1];
		passedIcons = new ImageView[1];
		itemBoxes = new ImageView[1];
		prevId = tableHead.getId();
		for(int i=0; i<1; ++i) {
			// Text
			itemLabels[i] = new TextView(this);
			// The row's string name is built from the index, so i = 0 looks up
			// LOCALIZE_HOMEBTNTEST_ITEM01.
			itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_HOMEBTNTEST_ITEM0" + Integer.toString(i+1)));
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
			itemLabels[i].setTextColor(0xff446d8c);
			// Row IDs follow the header's 100000, so row 0 is 100001. Each row is placed BELOW the
			// previous ID.
			itemLabels[i].setId(prevId + 1);
			LayoutParams itemLabelsParams =
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,			// width
													LayoutParams.WRAP_CONTENT);	// height
			itemLabelsParams.addRule(RelativeLayout.BELOW, prevId);
			table.addView(itemLabels[i], itemLabelsParams);
			// Measuring with unspecified specs fills getMeasuredHeight, which is read below for
			// the height total and the icon margins.
			itemLabels[i].measure(0, 0);
	
			// The highlight box is created only for the first row and added before that row's own
			// box.
			if( i == 0 ) {
				// Marker box for selected item
				highlightBox = new ImageView(this);
				highlightBox.setScaleType(ScaleType.FIT_XY);
				highlightBox.setBackgroundColor(Color.TRANSPARENT);
				highlightBox.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				LayoutParams highlightBoxParams =
						new RelativeLayout.LayoutParams(	LayoutParams.FILL_PARENT,	// width
															DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));	// height
				highlightBoxParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				table.addView(highlightBox, highlightBoxParams);
				highlightBox.setVisibility(View.GONE);
			}
			
			// Background of table item
			itemBoxes[i] = new ImageView(this);
			// Row background, the same image as the header box, sized to the label's text height.
			// updateItemResult later resizes it.
			itemBoxes[i].setScaleType(ScaleType.FIT_XY);
			itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
			itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			LayoutParams itemBoxesParams =
					new RelativeLayout.LayoutParams(	LayoutParams.FILL_PARENT,	// width
														DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));	// height
			itemBoxesParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			table.addView(itemBoxes[i], itemBoxesParams);
			// Puts the label text above the highlight box and row box, both added after it.
			itemLabels[i].bringToFront();
			
			// Icon for the item
			prevId = itemLabels[i].getId();
			// Adds this row's height to the total, after prevId has moved to this row so the
			// filler box goes below it.
			measured += itemLabels[i].getMeasuredHeight();

			// Result icon, half the row's text height square, inset by a quarter of the label
			// height from its top-left corner, and hidden until updateItemResult shows it.
			passedIcons[i] = new ImageView(this);
			passedIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcons[i].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[i].setImageResource(R.drawable.checkup_passed_item);
			LayoutParams passedIconsParams =
					new RelativeLayout.LayoutParams(	DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2,		// width
														DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2);	// height
			passedIconsParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			passedIconsParams.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			passedIconsParams.topMargin = itemLabels[i].getMeasuredHeight() / 4;
			passedIcons[i].setVisibility(View.GONE);
			table.addView(passedIcons[i], passedIconsParams);

			// Progress bar
			if( i == 0 ) {
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				// Reuses the icon's params, so the spinner occupies the icon's slot.
				table.addView(progressBar, passedIconsParams);
			}
		}

		// Leftover table height goes to a filler box below the last row. If the rows already fill
		// or exceed tableHeight, no filler is made and dummyBox stays null.
		int dummyHeight = tableHeight - measured;
		if( dummyHeight > 0) {
			// Dummy box for remaining table space
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(Color.TRANSPARENT);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams dummyBoxParams =
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,	// width
													dummyHeight);	// height
			dummyBoxParams.addRule(RelativeLayout.BELOW, prevId);
			table.addView(dummyBox, dummyBoxParams);
		}

		// Places the table at leftMargin and topMargin inside the FrameLayout root.
		FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(tableWidth, tableHeight);
		tableParams.gravity = Gravity.TOP | Gravity.START;
		tableParams.leftMargin = leftMargin;
		tableParams.topMargin = topMargin;
		totalLayout.addView(table, tableParams);
	}

	private void buildPlayButton() {

		// The square button's side is 2/9 of the screen width, e.g. 240 px on a 1080-wide screen.
		int length = screenWidth * 2 / 9;

		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);

	FrameLayout.LayoutParams playButtonParams = new FrameLayout.LayoutParams(length, length);
	playButtonParams.gravity = Gravity.TOP | Gravity.START;
	// Centres the button horizontally: (1080 - 240) / 2 = 420.
	playButtonParams.leftMargin = (screenWidth - length) / 2;
	// Centres the button inside the bottom band: 1920 - (240 + 548) / 2 = 1526, so its centre at
	// 1646 matches the band's centre.
	playButtonParams.topMargin = screenHeight - (length + bottomMargin) / 2;
	totalLayout.addView(playButton, playButtonParams);

		playButton.setOnClickListener(playClickListener);

	}

	/**
	 * Builds a FrameLayout with three stacked children: the track image, a 1 px indicator and a
	 * centred percent label. It starts one screen width to the left of its place.
	 */
	private void buildProgressBar() {

		// At a width of 1080 this is 864 px wide and 108 px high, with a 17 px inset, so
		// progressWidth is 864 - 34 = 830.
		int totalWidth = screenWidth * 8 / 10;
		int height = totalWidth / 8;

		int margin = totalWidth / 50;

		progressLayout = new FrameLayout(this);
		progressTrack = new ImageView(this);
		progressIndicator = new ImageView(this);
		percentText = new TextView(this);
		progressWidth = totalWidth - margin*2;
		
		progressTrack.setScaleType(ScaleType.FIT_XY);
		progressTrack.setBackgroundColor(Color.TRANSPARENT);
		progressTrack.setImageResource(R.drawable.checkup_progress_indicator);

		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);

		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		percentText.setTextColor(0xff446d8c);
		percentText.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams progressTrackParams = new FrameLayout.LayoutParams(
																	FrameLayout.LayoutParams.FILL_PARENT,	// width
																	FrameLayout.LayoutParams.FILL_PARENT);	// height
		progressLayout.addView(progressTrack, progressTrackParams);

		FrameLayout.LayoutParams progressIndicatorParams = new FrameLayout.LayoutParams(
																	1,										// width
																	FrameLayout.LayoutParams.FILL_PARENT);	// height
		// Insets the indicator from the track's left edge by the same margin subtracted from
		// progressWidth.
		progressIndicatorParams.leftMargin = margin;
		progressLayout.addView(progressIndicator, progressIndicatorParams);

		FrameLayout.LayoutParams percentTextParams = new FrameLayout.LayoutParams(
																	FrameLayout.LayoutParams.FILL_PARENT,	// width
																	FrameLayout.LayoutParams.FILL_PARENT);	// height
		percentTextParams.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, percentTextParams);

		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(totalWidth, height);
		progressBarParams.gravity = Gravity.START | Gravity.TOP;
		// Places the bar one screen width left of centre, entirely off-screen: (1080 - 864) / 2 -
		// 1080 = -972.
		progressBarParams.leftMargin = (screenWidth - totalWidth) / 2 - screenWidth;
		// Same band-centring as the play button: 1920 - (108 + 548) / 2 = 1592.
		progressBarParams.topMargin = screenHeight - (height + bottomMargin)/2;
		totalLayout.addView(progressLayout, progressBarParams);
		
	}

	/**
	 * Added first in onCreate, so the later children of totalLayout draw over it.
	 */
	private void buildWatermark() {

		// Example at 1080x1920: 648 x 162 px at left 216, which centres it, and top 1758, which
		// puts its bottom on the screen edge.
		int width = screenWidth * 3 / 5;
		int height = width / 4;
		int left = screenWidth / 5;
		int top = screenHeight - height;

		ImageView watermark = new ImageView(this);
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));

		FrameLayout.LayoutParams watermarkParams = new FrameLayout.LayoutParams(width, height);
		watermarkParams.gravity = Gravity.TOP | Gravity.START;
		watermarkParams.leftMargin = left;
		watermarkParams.topMargin = top;
		totalLayout.addView(watermark, watermarkParams);
	}

	/**
	 * Shows the current row's result icon and refits its box to the text height, moving any
	 * difference out of the filler box.
	 */
	final void updateItemResult() {
		switch(currentItem) {
		// Item 1 switches to the failed icon when no home or recent-apps press was seen.
		case 1:
			if( !homePressed )
				passedIcons[0].setImageResource(R.drawable.checkup_failed_item);
			break;
		}

		// Item 0 and items above 1 stop here, so no icon or box changes for them.
		if( currentItem == 0 || currentItem > 1 )
			return;

		passedIcons[currentItem-1].setVisibility(View.VISIBLE);

		// Resize the box of this item to fit to the text
		RelativeLayout.LayoutParams itemBoxParams =
				(RelativeLayout.LayoutParams)itemBoxes[currentItem-1].getLayoutParams();
		// deltaHeight is how much the row box grows to match the current text height.
		int deltaHeight = DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], tableWidth) - itemBoxParams.height;
		itemBoxParams.height = DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], tableWidth);
		itemBoxes[currentItem-1].setLayoutParams(itemBoxParams);

		// Resize the remaining box to fit to the table layout
		if(deltaHeight > 0 && dummyBox != null) {
			// The filler shrinks by the growth so the table keeps its total height, e.g. a row
			// growing from 150 to 200 takes 50 px from a 500 px filler. A result below zero is
			// left unapplied.
			RelativeLayout.LayoutParams dummyBoxParams =
				(RelativeLayout.LayoutParams)dummyBox.getLayoutParams();
			dummyBoxParams.height -= deltaHeight;
			if( dummyBoxParams.height >= 0 )
				dummyBox.setLayoutParams(dummyBoxParams);
		}
	}

	final void slideOut() {
		// Moves a view right by one screen width: the play button moves off the screen, while the
		// progress layout, which starts one width to the left, moves into view.
		TranslateAnimation anim = new TranslateAnimation(0, screenWidth, 0, 0);

		anim.setDuration(500);
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		// Slide out progress layout and play button
		
		HomeBtnSlideAnimListener listener = new HomeBtnSlideAnimListener(this);
		anim.setAnimationListener(listener);
		playButton.startAnimation(anim);

		// The same animation object and listener run on both views.
		progressLayout.startAnimation(anim);
	}

	/*
	 * HomeKeyListener implementation
	 */
	@Override
	public void onHomePressed() {

		// Only while currentItem is 0 does a press count, and only the first one.
		Log.i("HOMEBTNTest", "onHomePressed");
		if( currentItem == 0 && !homePressed ) {
			homePressed = true;
			fadeAlpha=0;
		}
	}

	@Override
	public void onRecentAppsPressed() {

		Log.i("HOMEBTNTest", "onHomeLongPressed");
		// A recent-apps press counts the same way as a home press.
		if( currentItem == 0 && !homePressed ) {
			homePressed = true;
			fadeAlpha=0;
		}
	}

	/*
	 * Life cycle management
	 */

	@Override
	public void onBackPressed() {
		// The watcher is unregistered before leaving, so it sends no more callbacks to this
		// finishing activity.
		homeWatcher.unregister();

		// Move to main view with this item focused
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// MainActivity receives this test's item ID.
		intent.putExtra("ITEM_ID", 27);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature must be requested before setContentView.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Inflate our UI from its XML layout description.
		setContentView(R.layout.testview_table);

		// Prepare UI elements
		findViews();
		// Needs backgroundView, so it runs after findViews.
		loadBackground();
		// Must precede the build steps, which all size themselves from screenWidth and
		// screenHeight.
		measureScreen();

		// Dynamically add UI elements
		buildWatermark();
		// Sets bottomMargin, which the play button and progress bar placement use, so it must run
		// before them.
		buildTable();
		buildPlayButton();
		buildProgressBar();

		// Register listeners
		backButton.setOnClickListener(backClickListener);

		// The watcher reports through this activity's HomeKeyListener methods from here until it
		// is unregistered in onBackPressed or onDestroy.
		homeWatcher = new CloseDialogWatcher(this);
		homeWatcher.setListener(this);
		homeWatcher.register();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Guarded and nulled so a second unregister does not run.
		if( homeWatcher != null ) {
			homeWatcher.unregister();
			homeWatcher = null;
		}

		// Clear background bitmap
		backgroundBitmap.recycle();
		// The bitmap is recycled before the reference is dropped.
		backgroundBitmap = null;
	}
		
	/**
	 * Logs the name of each listed key code and the raw code of any other key. It then returns the
	 * default handling, so keys such as back still work normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
	    {
	    case KeyEvent.KEYCODE_UNKNOWN:  
	        Log.i("HOMEBTNTest", "KEYCODE_UNKNOWN");
	        break;
	    case KeyEvent.KEYCODE_APP_SWITCH:  
	        Log.i("HOMEBTNTest", "KEYCODE_APP_SWITCH");
	        break;
	    case KeyEvent.KEYCODE_SETTINGS:  
	        Log.i("HOMEBTNTest", "KEYCODE_SETTINGS");
	        break;
	    case KeyEvent.KEYCODE_MENU:  
	        Log.i("HOMEBTNTest", "KEYCODE_MENU");
	        break;
	    case KeyEvent.KEYCODE_VOLUME_UP:
	        Log.i("HOMEBTNTest", "KEYCODE_VOLUME_UP");
	        break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	        Log.i("HOMEBTNTest", "KEYCODE_VOLUME_DOWN");
	        break;
	    case KeyEvent.KEYCODE_VOLUME_MUTE:
	        Log.i("HOMEBTNTest", "KEYCODE_VOLUME_MUTE");
	        break;
	    case KeyEvent.KEYCODE_BACK:  
	        Log.i("HOMEBTNTest", "KEYCODE_BACK");
	        break;
	    case KeyEvent.KEYCODE_HOME:  
	        Log.i("HOMEBTNTest", "KEYCODE_HOME");
	        break;
	    case KeyEvent.KEYCODE_POWER:  
	        Log.i("HOMEBTNTest", "KEYCODE_POWER");
	        break;

	    default:
	        Log.i("HOMEBTNTest", "KEYCODE : " + keyCode);
	            break;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	 @Override
	 public boolean onKeyLongPress (int keyCode, KeyEvent event)
	 {
			switch (keyCode)
		    {
		    case KeyEvent.KEYCODE_UNKNOWN:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_UNKNOWN");
		        break;
		    case KeyEvent.KEYCODE_APP_SWITCH:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_APP_SWITCH");
		        break;
		    case KeyEvent.KEYCODE_SETTINGS:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_SETTINGS");
		        break;
		    case KeyEvent.KEYCODE_MENU:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_MENU");
		        break;
		    case KeyEvent.KEYCODE_VOLUME_UP:
		        Log.i("HOMEBTNTest", "Long KEYCODE_VOLUME_UP");
		        break;
		    case KeyEvent.KEYCODE_VOLUME_DOWN:
		        Log.i("HOMEBTNTest", "Long KEYCODE_VOLUME_DOWN");
		        break;
		    case KeyEvent.KEYCODE_VOLUME_MUTE:
		        Log.i("HOMEBTNTest", "Long KEYCODE_VOLUME_MUTE");
		        break;
		    case KeyEvent.KEYCODE_BACK:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_BACK");
		        break;
		    case KeyEvent.KEYCODE_HOME:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_HOME");
		        break;
		    case KeyEvent.KEYCODE_POWER:  
		        Log.i("HOMEBTNTest", "Long KEYCODE_POWER");
		        break;

		    default:
                Log.i("HOMEBTNTest", "Long KEYCODE : " + keyCode);
		            break;
		    }
		    // Long presses are logged the same way and then handled by default.
		    return super.onKeyLongPress(keyCode, event);
	 }
	
}
