/*
 * Runs a two-item headset jack test screen. onCreate builds, in a fixed order, a full-screen
 * background, a watermark, a table with a header and two item rows, a play button and a progress
 * bar parked off screen in the footer band, and then registers a receiver for headset plug
 * broadcasts. Helper objects built with this activity (handler, runnable, listeners, receiver)
 * drive the test through the package-private fields and the final methods that animate progress,
 * move the highlight, show item results and slide the controls away. currentItem, item0Passed and
 * item1Passed carry test state between them, and headsetReceiverRegistered keeps the receiver from
 * being unregistered twice.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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

/**
 * Handles headset jack test
 *
 */

public class TestView_PhoneJack extends Activity
{
	/**
	 * FrameLayout from the content view; the table, play button, progress bar and watermark are
	 * all added to it with absolute margins.
	 */
	private FrameLayout rootFrame;
	private ImageView backgroundView;
	
	//-----------------------------------------------------------------------------
	
	private Bitmap backgroundBitmap;

	// Activity View objects
	private ImageButton backButton;
	/**
	 * Created in addPlayButton and shared with the listeners and slideOutControls, so it stays
	 * package-private.
	 */
	ImageButton playButton;
	
	// Dynamically generated controls
	ImageView[] passedIcons;		// 2 images of passed icons for 2 test items
	/**
	 * Each label is measured with measure(0, 0) in buildTable, so getMeasuredHeight is usable
	 * before layout; showItemResult and the icon margins rely on that.
	 */
	TextView[] itemLabels;			// 2 labels of test items
	/**
	 * Background image behind each label; updateResultView resizes it after the item's result is
	 * shown.
	 */
	private ImageView[] itemBoxes;				// 2 boxes behind test items
	/**
	 * One highlight image created for row 0 and hidden at first; showItemResult slides it down by
	 * one label height.
	 */
	ImageView highlightBox;			// highlight box of the current test item
	/**
	 * Fills the table below the last row; it exists only when the rows leave room (see
	 * buildTable), so code that touches it checks for null.
	 */
	private ImageView dummyBox;		// dummy box below the last test item
	/**
	 * Spinner that shares row 0's icon layout params, so it appears where the pass/fail icon will
	 * later be shown.
	 */
	ProgressBar progressBar;		// progress bar of actual test(s)
	/**
	 * Table geometry, all set in buildTable from the screen size; footerHeight also places the
	 * play button and progress bar.
	 */
	private int tableTopMargin;					// top margin of table view
	/**
	 * Height of the bottom band below the table; addPlayButton and addProgressBar centre their
	 * controls vertically within it.
	 */
	private int footerHeight;
	private int tableLeftMargin;				// left margin of table view
	private int tableWidth;						// width of table view
	/**
	 * Total table height; the filler box takes whatever the header and rows leave of it.
	 */
	private int tableHeight;			
	/**
	 * Holds the track, the fill and the percentage text; it starts one screen width to the left,
	 * off screen.
	 */
	FrameLayout progressLayout;		// FrameLayout for progress container
	private ImageView progressTrack;				// ImageView for progress container
	/**
	 * Laid out only 1 pixel wide, so animateProgress scales it horizontally by a pixel count to
	 * reach the wanted width.
	 */
	private ImageView progressFill;				// ImageView for progress fill
	TextView progressText;			// Text for description of test progress
	/**
	 * Inner width of the track, excluding the side padding on both ends; used as the scale factor
	 * in animateProgress.
	 */
	private int progressFillWidth;		// progress fill width in progressTrack
	int screenWidth;
	private int screenHeight;
	/**
	 * Filled by readScreenSize; the dpToPx text sizes in buildTable and addProgressBar read it, so
	 * it must be filled first.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	// Test cases states
	int currentItem = -1;
	/**
	 * Read by updateResultView: a false value switches that item's icon to the failed image.
	 */
	boolean item0Passed = false;
	boolean item1Passed = false;
	/**
	 * Set true after registerReceiver in onCreate; checked before every unregisterReceiver, since
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean headsetReceiverRegistered = false;
	
	float pulseScale = 10;
	Thread animThread = null;
	
	// Testing stuff
	Handler uiHandler = new JackCountdownHandler(this);
	/**
	 * Runnable and handler built around this activity; both reach its state through the
	 * package-private fields.
	 */
	Runnable updateTask = new JackTickRunnable(this);
	
	// This function get pointers to all views on the screen for future reference
	private void bindViews()
	{
		// Find the Views
		rootFrame = (FrameLayout) findViewById(R.id.totalLayout);
		// Must run after setContentView; loadBackground and onCreate use these references right
		// away.
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}
	
	/**
	 * Because progressFill is 1 pixel wide, an X scale of progressFillWidth * fraction gives that
	 * many pixels, growing from the left edge (pivot 0). Example: with progressFillWidth 830,
	 * start 0.25 and end 0.5 scale it from 207.5 to 415 pixels.
	 */
	final void animateProgress(float start, float end)
	{
		// This is the actual animation 
		ScaleAnimation progressAnimation = new ScaleAnimation(progressFillWidth * start, progressFillWidth * end, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
		progressAnimation.setDuration(300);
		progressAnimation.setRepeatCount(0);
		// Without fillAfter the fill would jump back to 1 pixel when the animation ends.
		progressAnimation.setFillAfter(true);						// keep at the end of the animation
		// The end of this animation is handed to JackFadeOutListener, so what follows a progress
		// step runs from there.
		progressAnimation.setAnimationListener(new JackFadeOutListener(this));
		progressFill.startAnimation(progressAnimation);
	}
	
	/**
	 * item is the number of finished items and must be 1 or 2, because itemLabels[item - 1] is
	 * read before any check on the two-element array.
	 */
	final void showItemResult(int item)
	{
		// The label's measured height is exactly one row, so the highlight moves by this many
		// pixels.
		float allBottomMargin = itemLabels[item-1].getMeasuredHeight();
		
		// After the second item there is no next row to move to.
		if(item >= 2)		// last item done, hide the highlight and progress bar
		{
			highlightBox.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return;
		}

		// Move the highlightBox down by one item
		TranslateAnimation highlightAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, 
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, 
				Animation.ABSOLUTE, allBottomMargin);
		highlightAnimation.setDuration(500);
		highlightAnimation.setRepeatCount(0);
		// fillAfter is false, so the highlight snaps back once the animation ends;
		// JackAnchorListener receives the item number to handle the new position.
		highlightAnimation.setFillAfter(false);
		highlightAnimation.setAnimationListener(new JackAnchorListener(this, item));
		highlightBox.startAnimation(highlightAnimation);
		
		// Hide the progress bar
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The bitmap is kept in a field so onDestroy can recycle it.
	 */
	private void loadBackground()
	{
		// Display the background picture
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	//-----------------------------------------------------------------------------
	
	// Activity / Table layout meta data
	
	private void readScreenSize()
	{
		// Pixel size of the whole display, used as the base for every size and margin on this
		// screen.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	screenWidth = displayMetrics.widthPixels;
    	screenHeight = displayMetrics.heightPixels;
    	
	}
	
	/**
	 * Example for a 1080 x 1920 screen: top margin 1920/12 = 160, footer 3840/7 = 548, left margin
	 * 1080*10/100/2 = 54, width 972, height 1920 - 160 - 548 = 1212.
	 */
	private void buildTable()
	{
		// One RelativeLayout holds the whole table, so rows can chain with BELOW and boxes can use
		// ALIGN_TOP on label ids.
		RelativeLayout dummyLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams tableOwnLayout;
		RelativeLayout.LayoutParams label;
		RelativeLayout.LayoutParams boxBG;
		RelativeLayout.LayoutParams emptyBG;
		RelativeLayout.LayoutParams icon;
		RelativeLayout.LayoutParams tmp;
		
		tableTopMargin = screenHeight/12;
		footerHeight = screenHeight*2/7;
		tableLeftMargin = screenWidth*10/100/2;
		tableWidth = screenWidth*9/10;
		tableHeight = screenHeight -tableTopMargin -footerHeight;
		
		int sumHeight = 0;
		int boxHeight = 0;

		// title bar, ie. table head
		TextView tableHeadBar = new TextView(this);
		tableHeadBar.setText(DeviceUtil.getStringResId(this, "LOCALIZE_JACKTEST_TABLEHEAD"));
		tableHeadBar.setPadding(20, 25, 20, 25);
		// Fixed id 100000 anchors the chain; item labels take the following ids, 100001 and
		// 100002.
		tableHeadBar.setId(100000);
		tableHeadBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
		tableHeadBar.setTextColor(0xFF446D8C);
		tmp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dummyLayout.addView(tableHeadBar, tmp);
		
		// table head backdrop
		boxBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				DeviceUtil.measureTextHeight(this, tableHeadBar, tableWidth));
		// The backdrop aligns to the header text and is as tall as the measured text, so it sits
		// behind it.
		boxBG.addRule(RelativeLayout.ALIGN_TOP, tableHeadBar.getId());
		ImageView tableHeadBAR = new ImageView(this);
		tableHeadBAR.setScaleType(ScaleType.FIT_XY);
		tableHeadBAR.setBackgroundColor(Color.TRANSPARENT);
		tableHeadBAR.setImageResource(R.drawable.checkup_white_box_body_with_line);
		dummyLayout.addView(tableHeadBAR, boxBG);
		sumHeight += tableHeadBar.getMeasuredHeight();
		// The backdrop was added after the text, so without this the image would cover the header
		// text.
		tableHeadBar.bringToFront();
		
		// initialize table content arrays
		itemLabels = new TextView[2];
		passedIcons = new ImageView[2];
		itemBoxes = new ImageView[2];
		
		int oldItemLabelID = tableHeadBar.getId();
		
		// initialize table content elements
		for(int i = 0; i < 2; i++)
		{
			// Initialize each label
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this, 
					"LOCALIZE_JACKTEST_ITEM0" + Integer.toString(i+1)));
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
			itemLabels[i].setTextColor(0xFF446D8C);
			// Each label gets the previous id plus one and is placed BELOW the previous id,
			// forming header, item 1, item 2.
			itemLabels[i].setId(oldItemLabelID +1);
			label = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			label.addRule(RelativeLayout.BELOW, oldItemLabelID);
			
			// Add to big layout
			dummyLayout.addView(itemLabels[i], label);
			// measure(0, 0) measures with unspecified size, giving the natural height used for
			// sumHeight and icon margins before any layout pass.
			itemLabels[i].measure(0, 0);	// for later bookkeeping
			
			// Initialize highlight and background boxes
			oldItemLabelID = tableHeadBar.getId();
			// The highlight is created once and aligned to row 0, the first row tested.
			if(i == 0) {		// single-time highlight box initialization
				highlightBox = new ImageView(this);
				highlightBox.setScaleType(ScaleType.FIT_XY);
				highlightBox.setBackgroundColor(Color.TRANSPARENT);
				highlightBox.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				emptyBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
						DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
				emptyBG.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				dummyLayout.addView(highlightBox, emptyBG);
				highlightBox.setVisibility(View.GONE);
			}
			
			itemBoxes[i] = new ImageView(this);
			itemBoxes[i].setScaleType(ScaleType.FIT_XY);
			itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
			itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			boxBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
			// The box aligns to its label's top and uses the label's text height, so each row's
			// image sits exactly behind its label.
			boxBG.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			dummyLayout.addView(itemBoxes[i], boxBG);
			
			// Initialize passedIcons
			itemLabels[i].bringToFront();
			// The next label chains below this one; the reset to the header id earlier in the loop
			// is overwritten here.
			oldItemLabelID = itemLabels[i].getId();
			sumHeight += itemLabels[i].getMeasuredHeight();
			passedIcons[i] = new ImageView(this);
			passedIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcons[i].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is a square half the row's text height, inset by a quarter of the label
			// height. Example: a 120 pixel row gives a 60 pixel icon with 30 pixel margins,
			// centring it vertically.
			icon = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2,
					DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2);
			icon.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			icon.leftMargin = itemLabels[i].getMeasuredHeight()/4;
			icon.topMargin = itemLabels[i].getMeasuredHeight()/4;
			// Icons stay hidden until updateResultView reveals the one for a finished item.
			passedIcons[i].setVisibility(View.GONE);
			dummyLayout.addView(passedIcons[i], icon);

			if(i == 0)
			{
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				// The spinner reuses row 0's icon params, so it takes the same place and size as
				// the first result icon.
				dummyLayout.addView(progressBar, icon);
			}
		}
		
		// dummyBG
		boxHeight = tableHeight - sumHeight;
		// If the header and rows already fill the table, no filler is created and dummyBox stays
		// null. Example: 1212 - 300 = 912 pixels of filler.
		if(boxHeight > 0)
		{
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(Color.TRANSPARENT);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			emptyBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, boxHeight);
			emptyBG.addRule(RelativeLayout.BELOW, oldItemLabelID);
			dummyLayout.addView(dummyBox, emptyBG);
		}
		
		// add dummyLayout to rootFrame
		tableOwnLayout = new FrameLayout.LayoutParams(tableWidth, tableHeight);
		// START|TOP gravity makes the margins absolute offsets from the top-left of rootFrame.
		tableOwnLayout.gravity = Gravity.START |Gravity.TOP;
		tableOwnLayout.leftMargin = tableLeftMargin;
		tableOwnLayout.topMargin = tableTopMargin;
		rootFrame.addView(dummyLayout, tableOwnLayout);
	}
	
	private void addPlayButton()
	{
		FrameLayout.LayoutParams playButtonDimension;
		// Example for 1080 x 1920: size 240, left (1080 - 240)/2 = 420, top 1920 - (240 + 548)/2 =
		// 1526, so its centre at 1646 matches the footer band's centre between 1372 and 1920.
		int buttonSize = screenWidth *2/9;
		
		playButton = new ImageButton(this);
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		playButtonDimension = new FrameLayout.LayoutParams(buttonSize, buttonSize);
		playButtonDimension.gravity = Gravity.START |Gravity.TOP;
		playButtonDimension.leftMargin = (screenWidth -buttonSize)/2;
		playButtonDimension.topMargin = screenHeight -(buttonSize +footerHeight)/2;
		rootFrame.addView(playButton, playButtonDimension);
		playButton.setOnClickListener(playListener);
	}
	
	private void addProgressBar()
	{
		int pinBoxWidth = screenWidth *8/10;
		// Example for 1080 x 1920: box 864 x 108, padding 864/50 = 17, fill width 864 - 34 = 830,
		// x = 108 - 1080 = -972, top 1920 - (108 + 548)/2 = 1592.
		int pinBoxHeight = pinBoxWidth /8;
		
		// Dimensions for center fill
		int centerFillXPadding = pinBoxWidth /50;
		
		// starts one screen width to the left, off screen
		int pinBarDefaultXPosition = (screenWidth - pinBoxWidth)/2 -screenWidth;
		int pinBoxMarginTop = screenHeight - (pinBoxHeight +footerHeight)/2;
		
		progressLayout = new FrameLayout(this);
		FrameLayout.LayoutParams pinLabelDimension;
		
		progressTrack = new ImageView(this);
		progressFill = new ImageView(this);
		progressText = new TextView(this);
		progressFillWidth = pinBoxWidth - centerFillXPadding *2;
		
		// Track bar image
		progressTrack.setScaleType(ScaleType.FIT_XY);
		progressTrack.setBackgroundColor(Color.TRANSPARENT);
		progressTrack.setImageResource(R.drawable.checkup_progress_indicator);
		
		// Progress bar image
		progressFill.setScaleType(ScaleType.FIT_XY);
		progressFill.setBackgroundColor(Color.TRANSPARENT);
		progressFill.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		progressText.setText("0%");
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 14));
		progressText.setTextColor(0xFF446D8C);
		progressText.setGravity(Gravity.CENTER);
		
		pinLabelDimension = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		progressLayout.addView(progressTrack, pinLabelDimension);

		// Width 1 is deliberate: animateProgress scales this view by pixel counts.
		pinLabelDimension = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT);
		pinLabelDimension.leftMargin = centerFillXPadding;
		progressLayout.addView(progressFill, pinLabelDimension);
		
		pinLabelDimension = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		pinLabelDimension.gravity = Gravity.CENTER;
		// The text is added last so it draws above the track and fill.
		progressLayout.addView(progressText, pinLabelDimension);

		pinLabelDimension = new FrameLayout.LayoutParams(pinBoxWidth, pinBoxHeight);
		pinLabelDimension.gravity = Gravity.START |Gravity.TOP;
		pinLabelDimension.leftMargin = pinBarDefaultXPosition;
		pinLabelDimension.topMargin = pinBoxMarginTop;
		rootFrame.addView(progressLayout, pinLabelDimension);
	}
	
	/**
	 * Width 3/5 and left margin 1/5 of the screen centre it horizontally; top margin screenHeight
	 * - height pins it to the bottom. Example: 648 x 162 at (216, 1758) on 1080 x 1920.
	 */
	private void addWatermark()
	{
		// sizes
		int watermarkWidth = screenWidth *3/5;
		int watermarkHeight = watermarkWidth /4;
		// position
		int watermarkMarginLeft  = screenWidth/5;
		int watermarkMarginTop = screenHeight - watermarkHeight;
		// layout
		FrameLayout.LayoutParams watermarkSizeLayout;
		// construct watermark
		ImageView watermark = new ImageView(this);
		Bitmap watermarkImage = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark);
		watermark.setImageBitmap(watermarkImage);
		
		// add to view
		watermarkSizeLayout = new FrameLayout.LayoutParams(watermarkWidth, watermarkHeight);
		watermarkSizeLayout.gravity = Gravity.START |Gravity.TOP;
		watermarkSizeLayout.leftMargin = watermarkMarginLeft;
		watermarkSizeLayout.topMargin = watermarkMarginTop;
		rootFrame.addView(watermark, watermarkSizeLayout);
	}
	
	// show the result icon of the current item and resize its box
	final void updateResultView()
	{
		RelativeLayout.LayoutParams itemBoxDimension;
		RelativeLayout.LayoutParams oldItemBoxDimension;

		// currentItem names the step just reached: 1 means item 0 finished, 2 means item 1
		// finished.
		switch(currentItem)
		{
			case 1:
				if(item0Passed == false)
				{
					passedIcons[0].setImageResource(R.drawable.checkup_failed_item);
				}
				break;
			case 2:
				// The receiver is only needed while item 1 runs, so it is released here; the flag
				// stops onBackPressed from unregistering it again.
				if(headsetReceiverRegistered)
					unregisterReceiver(headsetReceiver);
				headsetReceiverRegistered = false;
				if(item1Passed == false)
				{
					passedIcons[1].setImageResource(R.drawable.checkup_failed_item);
				}
				break;
			default:
				break;
		}

		if(currentItem != 0 && currentItem <= 2 )
		{
			// Reveals the pass or fail icon of the item just finished; the image was already
			// switched to failed above if needed.
			passedIcons[currentItem -1].setVisibility(View.VISIBLE);
			// Change the shape of background image
			itemBoxDimension = (RelativeLayout.LayoutParams) itemBoxes[currentItem -1].getLayoutParams();
			int height = DeviceUtil.measureTextHeight(this, itemLabels[currentItem -1], tableWidth);
			// delta is how much the row box grows; the filler shrinks by the same amount so the
			// table keeps its total height. Example: a box growing from 100 to 130 pixels makes a
			// 400 pixel filler 370.
			int delta = height -itemBoxDimension.height;
			itemBoxDimension.height = DeviceUtil.measureTextHeight(this, itemLabels[currentItem -1], tableWidth);
			itemBoxes[currentItem -1].setLayoutParams(itemBoxDimension);
			// Change the height of dummyBox
			if(delta > 0 && dummyBox != null)
			{
				oldItemBoxDimension = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
				oldItemBoxDimension.height -= delta;
				// The filler is only resized while it stays non-negative; otherwise it keeps its
				// old height.
				if(oldItemBoxDimension.height >= 0)
					dummyBox.setLayoutParams(oldItemBoxDimension);
			}
		}
	}
	
	// slide the play button and progress bar to the right
	final void slideOutControls()
	{
		// Moves the controls one screen width to the right over 500 ms; one animation object is
		// started on both the play button and the progress layout.
		TranslateAnimation serviceButtonAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, screenWidth,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		serviceButtonAnimation.setDuration(500);
		serviceButtonAnimation.setRepeatCount(0);
		// fillAfter is false, so the views return to their place when it ends; JackSlideListener
		// receives the end event.
		serviceButtonAnimation.setFillAfter(false);
		serviceButtonAnimation.setAnimationListener(new JackSlideListener(this));
		playButton.startAnimation(serviceButtonAnimation);
		progressLayout.startAnimation(serviceButtonAnimation);
	}
	
	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
	// User controls
	//////////////////////////////////////////////////////////////////
	
	// This callback is used when the back button is clicked
	private View.OnClickListener backListener = new JackBackListener(this);

	// Listener for changes to headset status: ie. removal/insertion of headsets.
	BroadcastReceiver headsetReceiver = new JackHeadsetReceiver(this);

	// This callback is used when play button is clicked
	private View.OnClickListener playListener = new JackResultClickListener(this);

	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
	// Overriden Activity Functions
	//////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed()
	{
		// Same guard as in updateResultView, so leaving after item 2 has finished does not
		// unregister twice.
		if(headsetReceiverRegistered)
			unregisterReceiver(headsetReceiver);
		headsetReceiverRegistered = false;
		Intent intent = new Intent();
	    intent.setClass(this, MainActivity.class);
	    // Returns to the main screen with item id 6 for this test.
	    intent.putExtra("ITEM_ID", 6);	//pass the item id
	    startActivity(intent);
	    finish();
	}
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{

        // The no-title request has to come before setContentView, which Android requires for
        // window features.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_table);
        bindViews();

    	// Runs after bindViews, which sets backgroundView.
    	loadBackground();
    	

    	// Must come before the watermark, table, play button and progress bar, which all size
    	// themselves from the screen and displayMetrics.
    	readScreenSize();
    	
    	addWatermark();
    	
	        // Must run before addPlayButton and addProgressBar, because it sets footerHeight,
	        // which both use for vertical placement.
	        buildTable();

	        addPlayButton();

	        addProgressBar();

		        // Attach callbacks to buttons
		
		
			        backButton.setOnClickListener(backListener);
			
    	
        // ACTION_HEADSET_PLUG is sent when a headset is inserted or removed; the flag records the
        // registration for the later guarded unregister calls.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        headsetReceiverRegistered = true;
    }		 // end onCreate
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the background decoded in loadBackground; the field is cleared afterwards so
		// the recycled bitmap is not used again.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}




}
