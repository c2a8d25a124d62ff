/*
 * Runs a volume-button check screen on a full-screen table with one item row, a play button and an
 * off-screen progress bar, all sized from the display metrics. onCreate must build in a set order.
 * loadScreenMetrics fills the sizes every builder reads, buildResultTable sets bottomSpace for the
 * play button and progress bar, and buildProgressView sets indicatorWidth for playScaleAnimation.
 * While currentIndex is 0, the key handlers record volume-up and volume-down presses and zero
 * remainingTime once both are seen. When currentIndex is 1, updateItemResult marks the row passed
 * or failed.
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

public class TestView_VolBtn extends Activity {
	private Bitmap backgroundBitmap;
	private ImageView backgroundView;
	private FrameLayout totalLayout;
	FrameLayout progressLayout;
	private ImageView progressIndicator;
	private ImageView progressCenter;
	TextView percentText;
	private ImageView[] itemBoxes;
	ImageView[] passedIcons;
	private ImageView dummyBox;
	private ImageButton backButton;
	ImageButton playButton;
	TextView []itemLabels;
	
	
	/**
	 * These layout sizes are set in buildResultTable and read later by buildPlayButton,
	 * buildProgressView and updateItemResult, so that method has to run first.
	 */
	private int topMargin;
	private int bottomSpace;
	private int sideMargin;
	private int contentWidth;
	private int contentHeight;
	/**
	 * This is the pixel width that progressCenter spans at a scale of 1.0, and it is set by
	 * buildProgressView.
	 */
	private int indicatorWidth;
	ProgressBar progressBar;
	ImageView highlightView;
	
	int screenWidth;
	private int screenHeight;
	
	/**
	 * Filled by loadScreenMetrics; the dpToPx calls in the builders depend on it having run.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * The value is -1 before the check, 0 while key presses are recorded, and 1 when
	 * updateItemResult should show the outcome.
	 */
	int  currentIndex = -1;
	
	/**
	 * Both flags are set only while currentIndex is 0, and onKeyDown and onKeyLongPress set them
	 * the same way.
	 */
	boolean upPressed=false;
	boolean downPressed=false;

	
    /**
     * Both key handlers force this to 0.0 as soon as up and down have both been pressed.
     */
    float remainingTime=10.0f;
	Thread workerThread=null;
	
	Handler handler = new VolBtnProgressHandler(this);
	Runnable updateTask = new VolBtnTickRunnable(
			this);

	
	/**
	 * Looks up views inflated from R.layout.testview_table, so it must run after setContentView.
	 */
	private void initViews()
	{
		totalLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		
	}
	

	
	/**
	 * progressCenter is laid out 1 px wide, so indicatorWidth * f becomes its pixel width; with
	 * indicatorWidth 830, f2 = 0.5 ends at 415 px. The pivot is the left edge, so the bar grows
	 * rightward, and fillAfter keeps the final width once the 300 ms run ends.
	 */
	final void playScaleAnimation(float f1, float f2)
	{
		ScaleAnimation scaleAnimation = new ScaleAnimation(
							 indicatorWidth *    f1, indicatorWidth *  f2,
							 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			                 Animation.RELATIVE_TO_SELF, 0.0f);
		
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);

		scaleAnimation.setAnimationListener(new VolBtnFadeListener(this));
		progressCenter.startAnimation(scaleAnimation);

	}
	/**
	 * When the highlight slides, the height of label index gives its slide distance.
	 */
	final void hideItem(int index)
	{

		// Any index of 1 or more hides the highlight at once. Otherwise it animates, and
		// itemLabels has one element, so only index 0 is valid there.
		if(index >= 1)
		{
			
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			// Read from the measure(0,0) call made in buildResultTable, so it is nonzero only
			// after the table is built.
			float extent=itemLabels[index].getMeasuredHeight();
			
			TranslateAnimation animation = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, extent);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setFillAfter(false);

			animation.setAnimationListener(new VolBtnSlideListener(
					this, index));
			highlightView.startAnimation(animation);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The bitmap is kept in a field because onDestroy recycles it.
	 */
	private void loadBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void loadScreenMetrics()
	{
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth  = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void buildResultTable()
	{
		RelativeLayout contentLayout = new RelativeLayout(this);
		
		// For a 1080x1920 screen, topMargin = 160, bottomSpace = 548, sideMargin = 54,
		// contentWidth = 972 and contentHeight = 1920 - 160 - 548 = 1212.
		topMargin    = screenHeight * 1 / 12;
		bottomSpace  = screenHeight * 2 / 7;
		sideMargin   = (screenWidth * 10 / 100) / 2;
		
		contentWidth  = screenWidth * 90 / 100;
		contentHeight = screenHeight - topMargin - bottomSpace;
		
		
		TextView textView = new TextView(this);
		textView.setText(DeviceUtil.getStringResId (this, "LOCALIZE_AUDIOBTNTEST_TABLEHEAD"));
		textView.setPadding(20, 25, 20, 25);
		// The row label ids are derived from this id (100001 for the single row), and the
		// RelativeLayout rules refer to them.
		textView.setId(100000);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11.0f));
		textView.setTextColor(0xFF446D8C);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				                                                                 RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		contentLayout.addView(textView, textParams);
		
		ImageView tableBoxTop = new ImageView(this);
		tableBoxTop.setScaleType(ImageView.ScaleType.FIT_XY);
		tableBoxTop.setBackgroundColor(Color.TRANSPARENT);
		tableBoxTop.setImageResource(R.drawable.checkup_white_box_body_with_line);
		
		
		// The box is as tall as the header text wrapped to contentWidth, and ALIGN_TOP lays it
		// behind the header.
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                DeviceUtil.measureTextHeight (this, textView, contentWidth));
		
		topParams.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
		contentLayout.addView(tableBoxTop, topParams);
		
		int headerId = textView.getId();
		int stackHeight = 0;
		stackHeight += textView.getMeasuredHeight();
		
		// The box was added after the text, so it would be drawn on top without this.
		textView.bringToFront();
		
		// Each array has one slot, so the loop below builds exactly one row.
		itemLabels  = new TextView[1];
		passedIcons = new ImageView[1];
		itemBoxes  = new ImageView[1];
		
		for (int labelIndex = 0; labelIndex < 1; labelIndex++) 
		{
			itemLabels[labelIndex] = new TextView(this);
			// For the single row the key becomes "LOCALIZE_AUDIOBTNTEST_ITEM01".
			itemLabels[labelIndex].setText(DeviceUtil.getStringResId (this, "LOCALIZE_AUDIOBTNTEST_ITEM0"+Integer.toString(labelIndex+1)));
			itemLabels[labelIndex].setPadding(120, 25, 20, 25);
			itemLabels[labelIndex].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11.0f));
			itemLabels[labelIndex].setTextColor(0xFF446D8C);
			itemLabels[labelIndex].setId(headerId + 1);

			RelativeLayout.LayoutParams lblParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			lblParams.addRule(RelativeLayout.BELOW, headerId);
			contentLayout.addView(itemLabels[labelIndex], lblParams);

			// Measures with unspecified width and height so getMeasuredHeight gives a usable value
			// for stackHeight and the later slide and margin sums.
			itemLabels[labelIndex].measure(0, 0);

			
			
			
			if (labelIndex == 0) {
				
	
				// Only the first row gets a highlight, and it starts hidden; hideItem later slides
				// or hides it.
				highlightView = new ImageView(this);
				highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
				highlightView.setBackgroundColor(Color.TRANSPARENT);
				highlightView
						.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);

				RelativeLayout.LayoutParams highlightParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						DeviceUtil.measureTextHeight(this, itemLabels[labelIndex],
								contentWidth));

				highlightParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[labelIndex]
						.getId());
				contentLayout.addView(highlightView, highlightParams);

				 highlightView.setVisibility(View.GONE);
			}

			
			
			// The row box starts at the text height at contentWidth; updateItemResult resizes it
			// against that same height.
			itemBoxes[labelIndex] = new ImageView(this);
			itemBoxes[labelIndex].setScaleType(ImageView.ScaleType.FIT_XY);
			itemBoxes[labelIndex].setBackgroundColor(Color.TRANSPARENT);
			itemBoxes[labelIndex]
					.setImageResource(R.drawable.checkup_white_box_body_with_line);

			RelativeLayout.LayoutParams contentBoxParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					DeviceUtil.measureTextHeight(this, itemLabels[labelIndex],
							contentWidth));

			contentBoxParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[labelIndex]
					.getId());
			contentLayout.addView(itemBoxes[labelIndex], contentBoxParams);

			// Keeps the label above the highlight and box images stacked on the same top edge.
			itemLabels[labelIndex].bringToFront();

			// Moves the anchor down so the filler box goes below this row.
			headerId = itemLabels[labelIndex].getId();
			
			stackHeight += itemLabels[labelIndex].getMeasuredHeight();
			
						
			passedIcons[labelIndex] = new ImageView(this);
			passedIcons[labelIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			passedIcons[labelIndex].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[labelIndex].setImageResource(R.drawable.checkup_passed_item);
			
			// The icon is a square half the row height, inset by a quarter of the measured label
			// height from the left and top.
			RelativeLayout.LayoutParams passedParams = new RelativeLayout.LayoutParams(
					DeviceUtil.measureTextHeight(this, itemLabels[labelIndex], contentWidth) / 2,
					DeviceUtil.measureTextHeight(this, itemLabels[labelIndex], contentWidth) / 2);
			
			passedParams.addRule(RelativeLayout.ALIGN_TOP,
					itemLabels[labelIndex].getId());
		     
			passedParams.leftMargin = itemLabels[labelIndex].getMeasuredHeight() / 4;
			passedParams.topMargin = itemLabels[labelIndex].getMeasuredHeight() / 4;
					
			// Kept hidden until updateItemResult shows the outcome; it starts with the passed
			// image.
			passedIcons[labelIndex].setVisibility(View.GONE);
			
			contentLayout.addView(passedIcons[labelIndex], passedParams);
			
			
			// the progress spinner shares the result icon's position
			if (labelIndex == 0) 
			{
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				contentLayout.addView(progressBar,
						passedParams);
			}
			
			
			
			
			
		}
		
		
		// The space left below the rows; when it is zero or negative, no filler box is created and
		// dummyBox stays null.
		int dummySpacing = contentHeight - stackHeight;
			
		// fill the remaining table height with an empty box
		if(dummySpacing > 0)
		{
			
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ImageView.ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(Color.TRANSPARENT);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			
			RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					                                                                            dummySpacing);
			dummyParams.addRule(RelativeLayout.BELOW, headerId);
			contentLayout.addView(dummyBox, dummyParams);
				
			
		}
	
		
		
		// The whole table is placed at (sideMargin, topMargin), which for 1080x1920 gives a
		// 972x1212 block at (54, 160).
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		
		mainParams.gravity = Gravity.TOP | Gravity.START;
		mainParams.leftMargin = sideMargin;
		mainParams.topMargin = topMargin;
		
		totalLayout.addView(contentLayout, mainParams);
		
	}
	
	
	
	
	private void buildPlayButton()
	{
		// For 1080x1920 the button is 240 px square at left 420, top 1920 - (240 + 548) / 2 =
		// 1526, so it is centred in the bottom band.
		int playBtnSize = screenWidth * 2 / 9;
		
		playButton = new ImageButton(this);
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(playBtnSize, playBtnSize);
		
		mainParams.gravity = Gravity.TOP | Gravity.START;
		mainParams.leftMargin = (screenWidth - playBtnSize) / 2;
		mainParams.topMargin = screenHeight - (playBtnSize + bottomSpace) / 2;
		
		totalLayout.addView(playButton, mainParams);
		playButton.setOnClickListener(playListener);
		
	}
	
	private void buildProgressView()
	{
		// For a width of 1080, markWidth = 864, markHeight = 108 and centerLeft = 17, which gives
		// indicatorWidth = 864 - 34 = 830.
		int markWidth = screenWidth * 8 / 10;
		
		int markHeight = markWidth / 8;
		
		int centerLeft = markWidth / 50;
		
		progressLayout = new FrameLayout(this);
		progressIndicator = new ImageView(this);
		progressCenter = new ImageView(this);
		percentText  = new TextView(this);
		
		indicatorWidth = markWidth - centerLeft * 2;
				
		progressIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);
		
		progressCenter.setScaleType(ImageView.ScaleType.FIT_XY);
		progressCenter.setBackgroundColor(Color.TRANSPARENT);
		progressCenter.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14.0f));
		percentText.setTextColor(0xFF446D8C);
		percentText.setGravity(Gravity.CENTER);
				
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.FILL_PARENT);
		progressLayout.addView(progressIndicator, progressParams);
		
		// The bar starts 1 px wide and playScaleAnimation stretches it by scale factor.
		FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.FILL_PARENT);
		scaleParams.leftMargin = centerLeft;
		progressLayout.addView(progressCenter, scaleParams);
		
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.FILL_PARENT);
		textParams.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, textParams);
		
		// placed one screen width to the left, off screen until it slides in
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(markWidth, markHeight);
		mainParams.gravity = Gravity.TOP | Gravity.START;
		// For 1080x1920 this gives leftMargin = 108 - 1080 = -972 and topMargin = 1920 - 328 =
		// 1592.
		mainParams.leftMargin = (screenWidth - markWidth) / 2 - screenWidth;
		mainParams.topMargin = screenHeight - (markHeight + bottomSpace) / 2;
		
		totalLayout.addView(progressLayout, mainParams);
	}
	
	private void buildWatermark()
	{
		// For 1080x1920 the watermark is 648x162 at left 216, top 1758, flush with the bottom
		// edge.
		int watermarkWidth = screenWidth * 3 / 5;
		
		int watermarkHeight = watermarkWidth / 4;
		
		int watermarkLeft = screenWidth / 5;
		
		int watermarkTop = screenHeight - watermarkHeight;
		
		ImageView tmpImageView = new ImageView(this);
		
		tmpImageView.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
				
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(watermarkWidth, watermarkHeight);
		
		mainParams.gravity = Gravity.TOP | Gravity.START;
		mainParams.leftMargin = watermarkLeft;
		mainParams.topMargin = watermarkTop;
		
		totalLayout.addView(tmpImageView, mainParams);
		
	}
	
	
	
	final void updateItemResult()
	{
		// The outcome only becomes failed when currentIndex is 1 and at least one of the two keys
		// was never seen; otherwise the icon keeps its passed image.
		switch(currentIndex)
		{
		case 1:
			if (!upPressed || !downPressed) 
			{		    
				passedIcons[0].setImageResource(R.drawable.checkup_failed_item);
			}
		}	
			
		
		
		
		// For the one-row table this admits currentIndex 1 and shows the icon of row 0.
		if (currentIndex != 0 && currentIndex <= 1)
		{
			passedIcons[currentIndex-1].setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) itemBoxes[currentIndex-1]
					.getLayoutParams();

			
			// The amount the row box must grow to reach its wrapped text height; it is zero or
			// less when the box is already that tall.
			int dummySpacing = 
					DeviceUtil.measureTextHeight(this, itemLabels[currentIndex-1], contentWidth)
					- contentLayoutParams.height;
			
			
			contentLayoutParams.height = DeviceUtil.measureTextHeight(this, itemLabels[currentIndex-1], contentWidth);
			itemBoxes[currentIndex-1].setLayoutParams(contentLayoutParams);
			
			
			// shrink the filler box by the height the item box grew
			if((dummySpacing > 0) && (dummyBox != null))
			{
				RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) dummyBox
                            .getLayoutParams();
				
				// The filler absorbs the growth so the table height stays the same, and a result
				// below zero is never applied.
				dummyParams.height -= dummySpacing;
				
				if(dummyParams.height >= 0)
					dummyBox.setLayoutParams(dummyParams);
				
			}
		}
	}
	
	
	final void slideOutControls()
	{
		// Moves a view one screen width to the right over 500 ms. The progress bar, parked at
		// -972, reaches 108 and is centred, while the play button leaves on the right. fillAfter
		// is false, so both snap back when the animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, 
				Animation.ABSOLUTE, screenWidth,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
	
		translateAnimation.setDuration(500);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setFillAfter(false);

		translateAnimation.setAnimationListener(new VolBtnSwapListener(this));
		playButton.startAnimation(translateAnimation);
		// Both views share one Animation object and one listener.
		progressLayout.startAnimation(translateAnimation);
	}
	
	/**
	 * Field initializers run before onCreate, so these listeners exist by the time buildPlayButton
	 * and onCreate attach them.
	 */
	private View.OnClickListener backListener =new VolBtnBackListener(this);
	private View.OnClickListener playListener =new VolBtnResultClickListener(this);
	
	@Override
	public void onBackPressed()
	{
		
		// Back always returns to MainActivity with ITEM_ID 29 and closes this screen, whatever
		// state the check is in.
		Intent resultIntent = new Intent();
		resultIntent.setClass(TestView_VolBtn.this, MainActivity.class);
		resultIntent.putExtra("ITEM_ID", 29);
        startActivity(resultIntent);

		finish();
	}
	
	@Override
	protected void onCreate (Bundle bundle) 
	{
		super.onCreate(bundle);
		// Both window settings have to be applied before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);
		
		// Order matters here. initViews supplies totalLayout and backgroundView, and metrics must
		// be loaded before any builder. buildResultTable sets bottomSpace, which the play button
		// and progress builders read.
		initViews();
		loadBackground();
		loadScreenMetrics();
		buildWatermark();
		buildResultTable();
		buildPlayButton();
		buildProgressView();
		backButton.setOnClickListener(backListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Relies on loadBackground having run in onCreate.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// This switch only logs the key, and the checks below decide what happens.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				Log.i("VOLBTNTest", "KEYCODE_VOLUME_MUTE");
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Log.i("VOLBTNTest", "KEYCODE_VOLUME_DOWN");
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				Log.i("VOLBTNTest", "KEYCODE_VOLUME_UP");
				break;
			case KeyEvent.KEYCODE_POWER:
				Log.i("VOLBTNTest", "KEYCODE_POWER");
				break;
			case KeyEvent.KEYCODE_BACK:
				Log.i("VOLBTNTest", "KEYCODE_BACK");
				break;
			case KeyEvent.KEYCODE_HOME:
				Log.i("VOLBTNTest", "KEYCODE_HOME");
				break;
			case KeyEvent.KEYCODE_APP_SWITCH:
				Log.i("VOLBTNTest", "KEYCODE_APP_SWITCH");
				break;
			case KeyEvent.KEYCODE_SETTINGS:
					Log.i("VOLBTNTest", "KEYCODE_SETTINGS");
					break;
			case KeyEvent.KEYCODE_MENU:
				Log.i("VOLBTNTest", "KEYCODE_MENU");
				break;
			case KeyEvent.KEYCODE_UNKNOWN:
				Log.i("VOLBTNTest", "KEYCODE_UNKNOWN");
				break;
			default:
				Log.i("VOLBTNTest", "KEYCODE : " + keyCode);
				break;
		}
		
		// Presses made before or after the recording phase are only logged.
		if(currentIndex == 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			downPressed=true;
		}
		
		if(currentIndex == 0 && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			upPressed=true;
		}
		// both volume keys seen: end the countdown
		if(currentIndex == 0 && downPressed && upPressed)
		{
			
			remainingTime=0.0f;
			
		}
				
		// Every key but back is reported as handled, so the system takes no default action for it; volume
		// keys, for example, do not change the volume while this screen is shown.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		return true;
	}
	
	
	@Override
	public boolean onKeyLongPress (int keyCode, KeyEvent event)
	{
		// Applies the same recording rules as onKeyDown for long presses.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				Log.i("VOLBTNTest", "Long KEYCODE_VOLUME_MUTE");
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Log.i("VOLBTNTest", "Long KEYCODE_VOLUME_DOWN");
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				Log.i("VOLBTNTest", "Long KEYCODE_VOLUME_UP");
				break;
			case KeyEvent.KEYCODE_POWER:
				Log.i("VOLBTNTest", "Long KEYCODE_POWER");
				break;
			case KeyEvent.KEYCODE_BACK:
				Log.i("VOLBTNTest", "Long KEYCODE_BACK");
				break;
			case KeyEvent.KEYCODE_HOME:
				Log.i("VOLBTNTest", "Long KEYCODE_HOME");
				break;
			case KeyEvent.KEYCODE_APP_SWITCH:
				Log.i("VOLBTNTest", "Long KEYCODE_APP_SWITCH");
				break;
			case KeyEvent.KEYCODE_SETTINGS:
					Log.i("VOLBTNTest", "Long KEYCODE_SETTINGS");
					break;
			case KeyEvent.KEYCODE_MENU:
				Log.i("VOLBTNTest", "Long KEYCODE_MENU");
				break;
			case KeyEvent.KEYCODE_UNKNOWN:
				Log.i("VOLBTNTest", "Long KEYCODE_UNKNOWN");
				break;
			default:
				Log.i("VOLBTNTest", "Long KEYCODE : " + keyCode);
				break;
		}
		if(currentIndex == 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			downPressed=true;
		}
		
		if(currentIndex == 0 && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			upPressed=true;
		}
		if(currentIndex == 0 && downPressed && upPressed)
		{
			
			remainingTime=0.0f;
			
		}
		
		// Unlike onKeyDown, this reports back as handled too, so a long back press gets no default
		// handling here.
		return true; 
		
	}

	
	
}
