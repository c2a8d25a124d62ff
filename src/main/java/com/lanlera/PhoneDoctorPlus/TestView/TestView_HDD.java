/*
 * An Android screen that measures external storage and shows the results in a four-row table: used
 * size, free size, write speed and read speed. onCreate builds the table, watermark, play button
 * and an off-screen progress strip, and the layout methods depend on the screen metrics read
 * first. updateResult acts on the current stage value: stage 0 records disk sizes, stages 1 and 2
 * fill in the size rows, stage 2 may start the write threads, stage 3 shows write speed and starts
 * the read threads, and stage 4 shows read speed. The worker runnables, handlers and animation
 * listeners are separate Hdd* classes that receive this activity and share its package-private
 * fields: running, the ok flags, the speeds, the thread counters and the start and end times.
 * onDestroy frees the background bitmap and deletes the external cache directory along with the
 * test files.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class TestView_HDD extends Activity {
	
	/**
	 * Filled by initScreenMetrics and passed to DeviceUtil.dpToPx for text sizes, so it must be
	 * filled before buildLayout and addProgressView run.
	 */
	private DisplayMetrics  displayMetrics = new DisplayMetrics();
	/**
	 * Formatted by saveDiskSizes at stage 0 and appended to row 0 at stage 1; freeSizeText goes to
	 * row 1 at stage 2.
	 */
	private String usedSizeText;
	private String freeSizeText;
	
	private FrameLayout rootLayout;
	private ImageView backgroundView;
	private Bitmap    backgroundBitmap;
	/**
	 * Set in buildLayout. bottomOffset is also the height of the band that addPlayButton and
	 * addProgressView centre their views in, so buildLayout must run before them.
	 */
	private int       topOffset;
	private int       bottomOffset;
	private int       leftMargin;
	private int       contentWidth;
	private int       contentHeight;
	ImageButton       playButton;
	private ImageButton backButton;
	/**
	 * One entry per table row. Row index i holds the result for stage i+1.
	 */
	TextView[]  itemLabels;
	ImageView[] resultIcons;
	private ImageView dummyView;
	/**
	 * Background strips, one behind each row label. updateResult grows a strip when its label text
	 * gets longer.
	 */
	private ImageView[] itemBars;
	/**
	 * A single overlay that starts aligned to row 0 and stays hidden. moveHighlight slides it down
	 * one row at a time.
	 */
	ImageView highlightView;
	/**
	 * A spinner that sits in the same spot as row 0's result icon.
	 */
	ProgressBar    progressBar;
	FrameLayout progressLayout;
	private ImageView progressIndicator; 
	private ImageView progressCenter; 
	TextView       percentText;

	/**
	 * Inner width of the progress strip with the side gap removed. animateProgressBar multiplies
	 * its fractions by this value.
	 */
	private int    progressBarWidth;
	int      screenWidth;
	private int      screenHeight;
	/**
	 * -1 means no test has started. updateResult switches on this value, and only 1 to 4 have a
	 * row.
	 */
	int      stage  = -1;
	/**
	 * Replaced by a new array on each call to startWriteTest or startReadTest.
	 */
	private Thread   workerThreads[];
	
	/**
	 * Shared with the worker and handler classes. noSpace makes stages 3 and 4 show "unknown"
	 * instead of speeds. readSpeed and writeSpeed are shown as whole MB/s.
	 */
	boolean  running = false;
	boolean  readOk  = false;
	boolean  writeOk = false;
	boolean  noSpace = false;
	float    scale   = 1.0f;
	int      readSpeed  = 0;
	int      writeSpeed = 0;
	/**
	 * Reset by each start method. Both start methods are called with 1 here.
	 */
	int      threadCount = 1;
	int      finishedThreads = 0;
	long     startTime = 0;
	long     endTime = 0;
	int      progressCount = 0; 

	Thread       taskThread = null;
	Handler  handler  = new HddProgressHandler(this);
	Runnable progressRunnable = new HddProgressRunnable(this);
	 
	    @Override
	    public void onBackPressed() {
	    	// Back does not simply pop this screen. It opens MainActivity with ITEM_ID 11 and then
	    	// finishes this activity.
	    	Intent intent = new Intent();
	    	intent.setClass(TestView_HDD.this, MainActivity.class);
	    	intent.putExtra("ITEM_ID", 11);
			startActivity(intent);
			TestView_HDD.this.finish();
	    }	
	    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    	// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        setContentView(R.layout.testview_table);

        // Order matters. The views must be found before the background image goes into
        // backgroundView, and screenWidth and screenHeight must be read before any layout code
        // uses them.
        findViews();
        loadBackground();
        initScreenMetrics();
        
        addWatermark();
        buildLayout();
        addPlayButton();
        addProgressView();
        // backButton comes from the XML layout, not from the code-built views.
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap decoded in loadBackground. Its field is set in onCreate and is never
        // null at this point.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
        
        try {
        	 // Deletes the whole external cache directory, including the hddTest_ files written
        	 // for the read test.
        	 clearExternalCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void findViews() {
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}
	
	private void loadBackground() {
		// Kept in a field so onDestroy can recycle it.
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void buildLayout(){
		RelativeLayout boxLayout = new RelativeLayout(this);
		
		// Example on a 1080x1920 screen: topOffset = 160, bottomOffset = 3840/7 = 548, leftMargin
		// = 108/2 = 54, contentWidth = 972, contentHeight = 1920-160-548 = 1212.
		topOffset = screenHeight/12;
		bottomOffset = 2*screenHeight/7;
		leftMargin = screenWidth*10/100/2;
		contentWidth = screenWidth*90/100;
		contentHeight = screenHeight - topOffset - bottomOffset;
		
    	TextView tableHead = new TextView(this);
        tableHead.setText(DeviceUtil.getStringResId(this, "LOCALIZE_HDDTEST_TABLEHEAD"));
        tableHead.setPadding(20, 25, 20, 25);
    	// The head gets id 100000 and the rows get 100001 to 100004 through prevId+1. Each row is
    	// then placed BELOW the id before it.
    	tableHead.setId(100000);
        tableHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
		tableHead.setTextColor(0xff446d8c);
		boxLayout.addView(tableHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		ImageView boxBackground = new ImageView(this);
		boxBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		boxBackground.setBackgroundColor(0x00000000);
		boxBackground.setImageResource(R.drawable.checkup_white_box_body_with_line);
		// The box image's height comes from measuring the head's text at contentWidth. ALIGN_TOP
		// puts the image behind the head, and bringToFront below keeps the text drawn above it.
		RelativeLayout.LayoutParams boxBackgroundLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, tableHead, contentWidth));
		boxBackgroundLayout.addRule(RelativeLayout.ALIGN_TOP, tableHead.getId());
		boxLayout.addView(boxBackground, boxBackgroundLayout);

	    // Running total of the heights of the head and each row. It is used to size the filler
	    // image under the table.
	    int boxHeight = 0 + tableHead.getMeasuredHeight();
	    tableHead.bringToFront();
	    
	    itemLabels = new TextView[4];
	    resultIcons = new ImageView[4];
	    itemBars = new ImageView[4];
	    int prevId = tableHead.getId();
	    for(int i=0; i<4; i++){
		    itemLabels[i] = new TextView(this);
	    	// Resource keys LOCALIZE_HDDTEST_ITEM01 to ITEM04, one per row.
	    	itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_HDDTEST_ITEM0" + Integer.toString(i+1)));
	    	// The wide left padding leaves room for the result icon and spinner drawn at the row's
	    	// left edge.
	    	itemLabels[i].setPadding(120, 25, 20, 25);
	    	itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
	    	itemLabels[i].setTextColor(0xff446d8c);
			itemLabels[i].setId(prevId+1);
			RelativeLayout.LayoutParams textLayoutTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    textLayoutTemp.addRule(RelativeLayout.BELOW, prevId);
			boxLayout.addView(itemLabels[i], textLayoutTemp);
		    // measure(0,0) uses UNSPECIFIED specs, so getMeasuredHeight is valid right away for
		    // boxHeight and for the icon margins.
		    itemLabels[i].measure(0, 0);

			// Only row 0 gets the highlight. It stays GONE until the test runs and moveHighlight
			// moves it.
			if (i==0){

				highlightView = new ImageView(this);
				highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
				highlightView.setBackgroundColor(0x00000000);
				highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				RelativeLayout.LayoutParams boxHighlightLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
				boxHighlightLayout.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				boxLayout.addView(highlightView, boxHighlightLayout);
				highlightView.setVisibility(View.GONE);
			}

			itemBars[i] = new ImageView(this);
			itemBars[i].setScaleType(ImageView.ScaleType.FIT_XY);
			itemBars[i].setBackgroundColor(0x00000000);
			itemBars[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams boxBarLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
			boxBarLayout.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			boxLayout.addView(itemBars[i], boxBarLayout);
			// The label is added before its strip, so bringToFront is needed to draw the text over
			// the strip.
			itemLabels[i].bringToFront();

			prevId = itemLabels[i].getId();
			boxHeight += itemLabels[i].getMeasuredHeight();

			resultIcons[i] = new ImageView(this);
			resultIcons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			resultIcons[i].setBackgroundColor(0x00000000);
			resultIcons[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is a square half the row height, inset a quarter height from the top and
			// left. With a 100 px row it is 50 px at (25, 25), centred vertically.
			RelativeLayout.LayoutParams resultIconLayout = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth)/2, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth)/2);
			resultIconLayout.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			resultIconLayout.leftMargin = itemLabels[i].getMeasuredHeight()/4;
			resultIconLayout.topMargin = itemLabels[i].getMeasuredHeight()/4;
			// Every icon starts as "passed" and hidden. updateResult shows it when its stage
			// finishes, and swaps in the failed or unknown image when needed.
			resultIcons[i].setVisibility(View.GONE);
			boxLayout.addView(resultIcons[i], resultIconLayout);

			if (i==0)
			{
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(0x00000000);
				progressBar.setVisibility(View.GONE);
				// Reuses row 0's icon layout params, so the spinner takes exactly the icon's
				// place.
				boxLayout.addView(progressBar, resultIconLayout);
			}
	    }

	    // The filler pads the box to contentHeight. Example: 1212 - (head + 4 rows of 100 px) =
	    // 712 px. It is skipped when the rows already fill the box, which leaves dummyView null.
	    int dummyHeight = contentHeight - boxHeight;
	    if(dummyHeight > 0){
	    	dummyView = new ImageView(this);
	    	dummyView.setScaleType(ImageView.ScaleType.FIT_XY);
	    	dummyView.setBackgroundColor(0x00000000);
	    	dummyView.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams dummyBackgroundLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dummyHeight);
			dummyBackgroundLayout.addRule(RelativeLayout.BELOW, prevId);
	    	boxLayout.addView(dummyView, dummyBackgroundLayout);
	    }
	    
		// The box is placed at absolute margins inside the root FrameLayout, so it uses the
		// geometry computed above.
		FrameLayout.LayoutParams boxLayoutTemp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		boxLayoutTemp.gravity = Gravity.START | Gravity.TOP;
		boxLayoutTemp.leftMargin = leftMargin;
		boxLayoutTemp.topMargin = topOffset;
		rootLayout.addView(boxLayout, boxLayoutTemp);
	}
	

	
	private void initScreenMetrics() {
		Display display = getWindowManager().getDefaultDisplay();
        // Fills displayMetrics, which the text-size code also reads.
        display.getMetrics(displayMetrics);
        screenWidth  = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
	}
	
	private void addWatermark() {
		// For a 1080x1920 screen: 648 x 162 px at x = 216, centred horizontally, and y = 1758,
		// flush with the bottom.
		int watermarkWidth = screenWidth * 3 / 5;
		int watermarkHeight = watermarkWidth / 4;
		int watermarkX = screenWidth / 5;
		int watermarkY = screenHeight - watermarkHeight;

		ImageView watermarkView = new ImageView(this);
		watermarkView.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
		FrameLayout.LayoutParams watermarkLp = new FrameLayout.LayoutParams(watermarkWidth, watermarkHeight);
		watermarkLp.gravity = Gravity.START | Gravity.TOP;
		watermarkLp.leftMargin = watermarkX;
		watermarkLp.topMargin = watermarkY;
		rootLayout.addView(watermarkView, watermarkLp);
	}
	
	private void addPlayButton() {
		// For 1080x1920 with bottomOffset 548: size 240, x = 420, y = 1920 - 394 = 1526. The
		// button's centre (1646) is then the centre of the bottom band (1372 + 274).
		int mButtonSize = screenWidth * 2 / 9;
		int mButtonX = (screenWidth - mButtonSize) / 2;
		int mButtonY = screenHeight - (mButtonSize + bottomOffset) / 2;
		playButton = new ImageButton(this);
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setBackgroundColor(0x00000000);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn); 
		FrameLayout.LayoutParams playButtonLp = new FrameLayout.LayoutParams(mButtonSize, mButtonSize);
		playButtonLp.gravity = Gravity.START | Gravity.TOP;
		playButtonLp.leftMargin = mButtonX;
		playButtonLp.topMargin = mButtonY;
		rootLayout.addView(playButton, playButtonLp);
		playButton.setOnClickListener(playClickListener);
	}
	
	private void addProgressView() {
		int progressBarWidth = (screenWidth * 8) / 10;
		int progressBarHeight = progressBarWidth / 8;
		// Subtracting screenWidth puts the strip exactly one screen width to the left of centre.
		// For 1080 px: 864 wide, x = 108 - 1080 = -972. A +screenWidth translation, as in
		// slideOutControls, brings it to the centre.
		int progressBarX = (screenWidth - progressBarWidth) / 2 - screenWidth ;
		// The strip is centred in the bottom band, the same as the play button. For 1920 high with
		// a 108 px strip: y = 1920 - 328 = 1592, centre 1646.
		int progressBarY = screenHeight - (progressBarHeight + bottomOffset) / 2;
		int progressBarGap = progressBarWidth / 50;

		progressLayout = new FrameLayout(this);
		progressIndicator = new ImageView(this);
		progressCenter = new ImageView(this);
		percentText = new TextView(this);

		// The local variable shadows the field. The stored field is the width without the gap on
		// both sides, e.g. 864 - 2*17 = 830.
		this.progressBarWidth = progressBarWidth - progressBarGap*2;
		
		progressIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(0x00000000);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);

		progressCenter.setScaleType(ImageView.ScaleType.FIT_XY);
		progressCenter.setBackgroundColor(0x00000000);
		progressCenter.setImageResource(R.drawable.checkup_progress_indicator_center);

		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 14));
		percentText.setTextColor(0xff446d8c);
		percentText.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams progressIndicatorLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		progressLayout.addView(progressIndicator, progressIndicatorLp);

		// The fill is one pixel wide, starting one gap in from the left. animateProgressBar
		// stretches it horizontally to the wanted width.
		FrameLayout.LayoutParams progressCenterLp = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.FILL_PARENT);
		progressCenterLp.leftMargin = progressBarGap;
		progressLayout.addView(progressCenter, progressCenterLp);

		FrameLayout.LayoutParams percentTextLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		percentTextLp.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, percentTextLp);
		
		FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(progressBarWidth, progressBarHeight);
		progressBarLp.gravity = Gravity.START | Gravity.TOP;
		progressBarLp.leftMargin = progressBarX;
		progressBarLp.topMargin = progressBarY;
		rootLayout.addView(progressLayout, progressBarLp);
	}
	
	private void prepareBuffer() {
		// Target is about 20 MB of characters. max rounds down, so the total can fall short by up
		// to one chunk length.
		int bufferSize = 20 * 1024 * 1024;
		String buffer = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
		int max = bufferSize / buffer.length();
		writeBuffer = new ArrayList<String>(max);
		for (int i=0; i<max; i++){
			// Every element is the same String object, so the list costs one chunk plus
			// references, not 20 MB of memory.
			writeBuffer.add(buffer);
		}
	}

	/**
	 * Created with this activity, so the listeners can reach its fields and methods.
	 */
	private View.OnClickListener backClickListener = new HddBackClickListener(this);
	private View.OnClickListener playClickListener = new HddResultClickListener(this);
	
	final void updateResult() {
		switch (stage) {
		case 0:
			// Stage 0 only records sizes. The check below skips it, so no row is revealed yet.
			saveDiskSizes();
			break;

		case 1:
			itemLabels[0].setText(itemLabels[0].getText() + " : " + usedSizeText);
			break;
			
		case 2:
			itemLabels[1].setText(itemLabels[1].getText() + " : " + freeSizeText);
			// the write test needs more than 500 MB of free space
			if (DeviceUtil.getExternalAvailableBytes() > 500*1024*1024)
	        {
				noSpace  = false;
	        	prepareBuffer();
	        	startWriteTest(1);
	        }
	        else
	        {
	        	// No threads are started in this case. Stages 3 and 4 then show the no-space text
	        	// with the unknown icon.
	        	noSpace = true;
	        }

			break;

		case 3:
			if(noSpace){
				resultIcons[2].setImageResource(R.drawable.checkup_unknown_item);
				itemLabels[2].setText(itemLabels[2].getText() + " : " + getString(R.string.LOCALIZE_HDDTEST_NOSPACE));
			}else{
				// Only a failure changes the icon. A successful write keeps the default passed
				// image.
				if (!writeOk) {
					resultIcons[2].setImageResource(R.drawable.checkup_failed_item);
				}
				itemLabels[2].setText(itemLabels[2].getText() + " : " + Integer.toString(writeSpeed) + "MB/s");
				// The read test is started only after a write result exists, and never when space
				// was short.
				startReadTest(1);
				
			}
			break;
			
		case 4:
			if(noSpace){
				resultIcons[3].setImageResource(R.drawable.checkup_unknown_item);
				itemLabels[3].setText(itemLabels[3].getText() + " : " + getString(R.string.LOCALIZE_HDDTEST_NOSPACE));
			}else{
				if (!readOk) {
					resultIcons[3].setImageResource(R.drawable.checkup_failed_item);
				}
				itemLabels[3].setText(itemLabels[3].getText() + " : " + Integer.toString(readSpeed) + "MB/s");
			}
			break;
			
		default:
			break;
		}
		// For stages 1 to 4, this reveals the row's icon and re-measures its text, which may now
		// wrap with the appended value. The strip is resized to match.
		if((stage != 0) && (stage <= 4)){
			resultIcons[stage-1].setVisibility(View.VISIBLE);

			int oldBarHeight;
			RelativeLayout.LayoutParams boxBarLp = (RelativeLayout.LayoutParams) itemBars[stage-1].getLayoutParams();
			oldBarHeight = boxBarLp.height;
			boxBarLp.height = DeviceUtil.measureTextHeight(this, itemLabels[stage-1], contentWidth);
			itemBars[stage-1].setLayoutParams(boxBarLp);

			// Height added to a row is taken from the filler so the box keeps its total. Example:
			// a strip going from 100 to 160 px takes 60 px off a 712 px filler, leaving 652.
			int addedHeight = boxBarLp.height - oldBarHeight;
			if((addedHeight > 0) && (dummyView !=null)){
				RelativeLayout.LayoutParams dummyBackgroundLp = (RelativeLayout.LayoutParams) dummyView.getLayoutParams();
				dummyBackgroundLp.height -= addedHeight;
				if(dummyBackgroundLp.height >= 0){
					dummyView.setLayoutParams(dummyBackgroundLp);
				}
			}
		}
	}

	final void startWriteTest(int threads) {
		Log.i("HDDTest", "performWriteTask:" + Integer.toString(threads));
		workerThreads = new Thread[threads];
		// Resets the counters the worker classes share. endTime 0 marks the run as not finished.
		threadCount = threads;
		finishedThreads = 0;
		endTime = 0;
		
		running = true;
		// The clock starts before the threads are created, so thread start-up time counts toward
		// the write timing.
		startTime = System.currentTimeMillis();

		for (int i=0; i<threads; i++) {
			// All write threads run the same writeTask instance.
			workerThreads[i] = new Thread(writeTask);
			workerThreads[i].start();
		}
	}
	
	final void startReadTest(int threads) {
		Log.i("HDDTest", "performReadTask:" + Integer.toString(threads));
		workerThreads = new Thread[threads];
		threadCount = threads;
		finishedThreads = 0;
		endTime = 0;
		
		running = true;

		for (int i=0; i<threads; i++) {
			try {
				// Each read thread gets its own file, written here one at a time on the calling
				// thread. A failure is only logged, and the threads are still started.
				writeTestFile(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for (int i=0; i<threads; i++) {
			workerThreads[i] = new Thread(new HddTestTask(this, i));
			workerThreads[i].start();
		}

		// The clock starts only after the files exist and the threads have launched, so file
		// preparation is not timed.
		startTime = System.currentTimeMillis();
		
	}

	
	Handler progressHandler = new HddTaskHandler(this);
	 
	private Runnable writeTask = new HddBufferRunnable(this);

	// writes a 20 MB file into the external cache for the read test
	private void writeTestFile(int taskId) throws IOException {
		String filename = getExternalCacheDir().toString();
		FileWriter  filewriter;
		BufferedWriter bufferedWriter;

		String testFN  = "/hddTest_" + Integer.toString(taskId);
		// The file is written only when the cache path string is non-empty.
		if (filename!=null && filename.length()>0) {

			File testFile = new File(filename + testFN);
			// Any file left from an earlier run is removed first, so the file always starts empty.
			if (testFile.isFile()){
				testFile.delete();
			}

			// 20 MB target in characters. Each chunk is followed by a line separator, so the file
			// ends up slightly larger than chunk count times chunk length.
			int availablesize = 20*1024*1024;
			filewriter = new FileWriter(testFile);
	    bufferedWriter = new BufferedWriter(filewriter, 8192);
			if (bufferedWriter != null) {

				String buffer = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
				int tSize = availablesize;
				int max   = tSize / buffer.length();
				
				for (int i=0; i<max; i++) {
					bufferedWriter.write(buffer);
					bufferedWriter.newLine();
				}
				bufferedWriter.close();
			}
		}
	}
	
	
	
	/**
	 * Built by prepareBuffer at stage 2 before the write threads start.
	 */
	List<String> writeBuffer;
	
	private void saveDiskSizes(){
		// Used space is total minus available external bytes. Both values are formatted into a
		// readable size string for the table rows.
		String usedSize = Formatter.formatFileSize(getBaseContext(), DeviceUtil.getExternalTotalBytes() - DeviceUtil.getExternalAvailableBytes());
		String availableSize = Formatter.formatFileSize(getBaseContext(), DeviceUtil.getExternalAvailableBytes());
		this.usedSizeText = usedSize;
		this.freeSizeText = availableSize;

		// The value is stored in whole MB, rounded down to a multiple of 100. Example:
		// 30,000,000,000 bytes gives 28610 MB, then 28600. The cast applies before the division.
		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='"
				+ Integer.toString((int) (DeviceUtil.getExternalTotalBytes() / 1024L / 1024L) / 100 * 100) + "' WHERE KEY='phone_diskSize'");
		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='"
				+ Integer.toString((int) (DeviceUtil.getExternalAvailableBytes() / 1024L / 1024L) / 100 * 100) + "' WHERE KEY='phone_freeSize'");
	}


    /**
     * Depth first: children are deleted before their directory. It stops at the first failure and
     * returns false, leaving the remaining entries in place. A plain file skips the loop and is
     * deleted directly.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean result = false;

        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                result = deleteRecursive(new File(fileOrDirectory, child));
                if (!result) {
                    return result;
                }
            }
        }
        result = fileOrDirectory.delete();

        return result;
    }

    /**
     * Removes the cache directory itself, not just its contents. Any exception is swallowed, so
     * callers never see a failure.
     */
    public static void clearExternalCache(Context context) {
        try {
            File dir = context.getExternalCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {

        }
    }

    void writeTempFile(List<String> writeBuffer, int bufferSize) throws IOException {
        // createTempFile gives a unique name in the external cache, so concurrent callers never
        // share a file.
        File file = File.createTempFile("writeTest", ".txt", getExternalCacheDir());

        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter, bufferSize);

        writeLines(writeBuffer, bufferedWriter);

        // The file is deleted right after writing, so nothing from this write is kept.
        file.delete();
    }

    /**
     * Writes the lines with no separator between them. It flushes and closes the writer it was
     * given, so the caller must not reuse that writer.
     */
    private void writeLines(List<String> lines, Writer writer) throws IOException {
        for (String line : lines) {
            writer.write(line);
        }
        writer.flush();
        writer.close();
    }
    
	final void slideOutControls() {
		// One animation instance drives both views: each moves right by screenWidth over 500 ms.
		// The play button leaves the screen while the off-screen progress strip arrives at the
		// centre. fillAfter is false, so the end state is left to HddPanelAnimationListener.
		Animation playAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
		playAnimation.setDuration(500);
		playAnimation.setRepeatCount(0);
		playAnimation.setFillAfter(false);
		playAnimation.setAnimationListener(new HddPanelAnimationListener(this));

		playButton.startAnimation(playAnimation);
		progressLayout.startAnimation(playAnimation);
	}
	
	void animateProgressBar( float from, float to ) {
		// from and to are fractions of progressBarWidth, used as X scale factors on the 1 px fill
		// with the pivot at its left edge. Example: 0.25 to 0.5 with width 830 grows the fill from
		// about 207 to 415 px.
		final ScaleAnimation anim = new ScaleAnimation( progressBarWidth*from, progressBarWidth*to, 1, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0 );
		anim.setDuration(300);
		anim.setRepeatCount(0);
		// fillAfter keeps the last width, so the next call can continue from it.
		anim.setFillAfter(true);
		anim.setAnimationListener(new HddFadeListener(this));
		progressCenter.startAnimation(anim);
	}
	
	void moveHighlight(final int stage) {
		int lineHeight;
		
		// The parameter shadows the field. It must be 1 to 4, because it indexes row stage-1.
		lineHeight = itemLabels[stage-1].getMeasuredHeight();
		
		// After the last row the highlight and spinner are hidden instead of moved.
		if (stage>=4) {
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			int from = 0;
			int to   = lineHeight;
			// Moves the highlight down by one row height from where it is now, e.g. 100 px to sit
			// on the next row. HddSlideListener receives the stage when the move ends.
			TranslateAnimation anim = new TranslateAnimation(0, 0, from, to);
			anim.setDuration(500);
			anim.setRepeatCount(0);
			anim.setFillAfter(false);
			anim.setAnimationListener(new HddSlideListener(this, stage));
			highlightView.startAnimation(anim);
			progressBar.setVisibility(View.GONE);
		}
	}
}
