/*
 * Runs a camera-flash check as a full-screen Activity: it builds a one-row result table, a play
 * button and a progress strip over a background, then drives the camera through a 1x1 off-screen
 * SurfaceView. The surface callbacks open the camera, set the flash on or off from flashOn and
 * start the preview. startFlashTest schedules a runnable one second later, and takePhoto picks the
 * flash-on or flash-off JPEG callback. savePhoto stores each JPEG and copies its EXIF exposure
 * time and ISO into the on or off fields, and calcBrightness averages a bitmap's luma. stopCapture
 * and startCapture switch from the flash-on shot to the flash-off shot, and markItemResult steps
 * the table through testIndex.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Registers itself as the SurfaceHolder.Callback of each preview surface made by initCamera, so
 * opening, configuring and releasing the camera follow that surface's lifecycle.
 */
public class TestView_Flash extends Activity implements SurfaceHolder.Callback{
	int screenWidth;
	
	SurfaceView surfaceView;
	Bitmap firstBitmap;
	Bitmap secondBitmap;
	float lightValue,darkValue;
	
	FrameLayout rootLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton;
	ImageButton playButton;
	ImageView[] passedItemViews;
	private ImageView[] itemBackViews;
	ImageView highlightView;
	private ImageView dummyView;	
	ProgressBar progressBar;
	
	TextView[] itemTextViews;
	/**
	 * Table geometry set in buildResultTable; bottomSpace is also read by addPlayButton and
	 * addProgressBar to center them in the band below the table, so buildResultTable must run
	 * before them.
	 */
	private int topOffset,bottomSpace,leftOffset,contentWidth,contentHeight;

	FrameLayout progressLayout;
	private ImageView progressBgView, progressIndicator;
	TextView progressText;
	/**
	 * Full travel of the indicator in pixels: the strip width minus a margin of one-fiftieth of
	 * that width on each side.
	 */
	private int progressWidth;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	private int screenHeight;
	
	/**
	 * Step selector read by markItemResult: 0 starts the flash test and 1 records the item's
	 * result; it starts at -1.
	 */
	int testIndex = -1;
	private Camera camera = null;
	
	/**
	 * Filled by savePhoto from the EXIF of the flash-on and flash-off JPEGs; each stays 0 when its
	 * tag is absent.
	 */
	float exposureOn = 0.0f,exposureOff = 0.0f;
	int isoOn = 0,isoOff = 0;
	/**
	 * True for the first shot and cleared by stopCapture; it picks the flash mode in
	 * surfaceChanged, the JPEG callback in takePhoto and which exposure/ISO pair savePhoto fills.
	 */
	boolean flashOn = true;
	
	boolean previewRunning = false;	//  previewRunning,  camera작업의  진행여부
	
	boolean testPassed = false;
	boolean advancing = true;
	
	Thread pollThread = null;
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			// In demo mode the back button does nothing; otherwise it takes the same path as the
			// system back key.
			if (!MainActivity.ISDEMO)
				onBackPressed();
		}
	};
	
	private View.OnClickListener playClickListener = new FlashFinishClickListener(this);
	
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{
		public void onShutter() {
			Log.d("FLASHTest", "onShutter'd");
			try {
				// Passes ADJUST_MUTE as the system stream's volume index when the shutter fires;
				// any exception is only logged.
				AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				if(mgr != null)
					mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
			}
			catch(Exception ex)
			{
				Log.e("FLASHTest", "Shutter makes sound!");
			}
		}
	};
	
	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {		
		// Raw image data is received and discarded; only the JPEG callbacks use the picture.
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	
	Camera.PictureCallback jpegOnCallback = new FlashJpegOnCallback(this);
	
	Camera.PictureCallback jpegOffCallback = new FlashJpegOffCallback(this); 
	
	/**
	 * Returns the mean luma of a grid taking every 10th pixel in x and y; a null bitmap gives 0.
	 * Example: a 640x480 bitmap is sampled at 64x48 = 3072 points, and the sum is divided by
	 * 640*480/100 = 3072.
	 */
	float calcBrightness(Bitmap bitmap){
		
		Log.i("FLASHTest", "calcBrightness");
		
		float value = 0.0f;
		float sum = 0.0f;
		
		if(bitmap != null)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			// Sample every 10th pixel in both directions
			for(int x=0;x<width;x+=10)
			{
				for(int y=0;y<height;y+=10){
					int c = bitmap.getPixel(x, y);
					// The OR sets every bit outside the wanted byte and the mask keeps only that
					// byte, so r holds bits 0-7, g bits 8-15 and b bits 16-23 of the ARGB int.
					int r = (c | 0xFFFFFF00) >> 0 & 0xFF;
					int g = (c | 0xFFFF00FF) >> 8 & 0xFF;
					int b = (c | 0xFF00FFFF) >> 16 & 0xFF;
					
					// Since b holds bits 16-23 (red in Android's ARGB ints) and r bits 0-7 (blue),
					// these weights give the Rec. 601 luma 0.299R + 0.587G + 0.114B, in the range
					// 0 to 255.
					value += (0.299 * b + 0.587 * g + 0.114 * r);
				}
			}
			
			// Integer division estimates the number of samples; it equals the sample count exactly
			// when width and height are both multiples of 10.
			sum = width*height/100;
			value = value/sum;
		}		
		return value;
	}
	
	private void initViews()
	{
		// Find frame layout
	    rootLayout = (FrameLayout)findViewById(R.id.totalLayout);
		// Find and setup background layer
		backgroundView = (ImageView)findViewById(R.id.background);
		// Find and setup back button
		backButton = (ImageButton) findViewById(R.id.backBtn);

	}
	
	private void loadBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	private void readScreenSize()
	{      
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
	}
	
	/**
	 * The indicator is laid out 1 pixel wide, so scaling X by progressWidth times a fraction gives
	 * its width in pixels: with progressWidth 830, from 0 to 0.5 grows it from 0 to 415 px. The
	 * pivot is the left edge, so it grows rightward, and fillAfter keeps the end width until the
	 * next call.
	 */
	void animateIndicator(float from, float to)
	{
		ScaleAnimation scale = new ScaleAnimation(
				progressWidth * from, progressWidth * to, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		scale.setDuration(300);
		scale.setRepeatCount(0);
		scale.setFillAfter(true);
		scale.setAnimationListener(new FlashFadeListener(this));
		progressIndicator.startAnimation(scale);
	}
	
	void showItemResult(int index)
	{
		// index is 1-based, and this row height is read before any check, so index must be at
		// least 1 or itemTextViews[index-1] is out of range.
		float height = itemTextViews[index-1].getMeasuredHeight();
		if(index >= 1 ){
			// For a finished row the highlight and the spinner are hidden without animating.
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f,0.0f,height);	
			anim.setDuration(500);
			anim.setRepeatCount(0);
			anim.setFillAfter(false);
			anim.setAnimationListener(new FlashSlideListener(this,index));
			highlightView.startAnimation(anim);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes the JPEG to Downloads/RDCCameraImages/<filename>.jpg and then reads that file's EXIF
	 * back, so the camera's own exposure time and ISO for the shot are kept. If the folder neither
	 * exists nor can be made, nothing is written or read.
	 */
	void savePhoto(byte[] data,String filename){
		
		 File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		 File dir = new File(root, "RDCCameraImages");
		  
		 if (dir.exists() == false && !dir.mkdirs()) {
		        Log.d("FLASHTest","Can't create directory to save image.");
		 } 
		  
		 else {
		  
			 
		        Log.d("FLASHTest", "savePhoto:" + dir.getPath());
		        // Output a file 
		        String jpgName = filename + ".jpg";
		        
		        String path = dir.getPath() + File.separator + jpgName; 

		        final File file = new File(path); 
		        FileOutputStream fos = null;
		         
		        try { 
		            fos = new FileOutputStream(file); 
		            fos.write(data);
		            fos.close();        
		           
		         } 
		           
		         catch ( final Exception e ) {  
		        	 // A write failure is only logged, and the EXIF step below still runs on
		        	 // whatever is at path.
		        	 Log.d("FLASHTest", "File" + filename + "not saved: " + e.getMessage());
		         } 

		         try {
		        		
		        	 ExifInterface exif = new ExifInterface(path);
		        	 if (exif != null ) {
						 Log.d("FLASHTest", "TAG_WHITE_BALANCE:"+exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
						 Log.d("FLASHTest", "TAG_EXPOSURE_TIME:"+exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
						 Log.d("FLASHTest", "TAG_FLASH:"+exif.getAttribute(ExifInterface.TAG_FLASH));
						 Log.d("FLASHTest", "TAG_MODEL:"+exif.getAttribute(ExifInterface.TAG_MODEL));
						 Log.d("FLASHTest", "TAG_ISO:"+exif.getAttribute(ExifInterface.TAG_ISO));
							
						 // flashOn, not the filename, decides which pair is filled, so it must
						 // still match the shot when this runs. The exposure tag is a string in
						 // seconds, e.g. "0.033" becomes 0.033f, and ISO is parsed as an integer.
						 if(flashOn){
							 if(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)!=null)	exposureOn = Float.valueOf(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
							 if(exif.getAttribute(ExifInterface.TAG_ISO)!=null) isoOn = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_ISO));
						 }
						 else{
							 if(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)!=null)	exposureOff = Float.valueOf(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
							 if(exif.getAttribute(ExifInterface.TAG_ISO)!=null) isoOff = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_ISO));
						 }
		        	 }
		        }
		        
		        catch (IOException e) {
					e.printStackTrace();
				}		         
		 		}
	 }
	
	/**
	 * Lays out the result card as a RelativeLayout inside rootLayout: a header, one item row with
	 * its background, highlight, pass marker and spinner, and a filler image taking up the
	 * remaining height.
	 */
	private void buildResultTable()
	{
		RelativeLayout.LayoutParams resultParams;
		TextView tableHead;
		ImageView body;
		RelativeLayout resultView;
		
		resultView = new RelativeLayout(this);
		
		// Example for 1080x1920: topOffset 160, bottomSpace 548, leftOffset 54, contentWidth 972,
		// contentHeight 1920-160-548 = 1212.
		topOffset = screenHeight/12;
		bottomSpace = 2*screenHeight/7;
		leftOffset = 10*screenWidth/100/2;
		contentWidth = 90*screenWidth/100;
		contentHeight = screenHeight-topOffset-bottomSpace;
		
	    //Add table head
	    tableHead = new TextView(this);
	    tableHead.setText(DeviceUtil.getStringResId(this, "LOCALIZE_FLASHTEST_TABLEHEAD") );
	    tableHead.setPadding(20, 25, 20, 25);
	    // Fixed id so that item rows can be placed BELOW it; item ids are chained from it, so the
	    // first item gets 100001.
	    tableHead.setId(100000);
	    tableHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DeviceUtil.dpToPx(metrics, 11.0f));
	    tableHead.setTextColor(0xff446d8c);
	    
	    resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    resultView.addView(tableHead, resultParams);
	    
	    body = new ImageView(this);
	    body.setScaleType(ScaleType.FIT_XY);
	    body.setBackgroundColor(Color.TRANSPARENT);
	    body.setImageResource(R.drawable.checkup_white_box_body_with_line);
	    // The header's box is as tall as its text measured at contentWidth and shares its top
	    // edge.
	    resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, tableHead, contentWidth));
	    resultParams.addRule(RelativeLayout.ALIGN_TOP, tableHead.getId());
	    resultView.addView(body, resultParams);
	    
	    // y tallies the height taken by the header and rows so that the filler can take the rest
	    // of contentHeight; each item row adds its measured height twice.
	    int y = 0;	    
	    y += tableHead.getMeasuredHeight();	    
	    tableHead.bringToFront();

	    //Add table items
	    itemTextViews = new TextView[1];
	    passedItemViews = new ImageView[1];
	    itemBackViews = new ImageView[1];
	    int m_LastTextViewID = tableHead.getId();
	    for(int i=0;i<1;i++)
		{
	        // Add each result item
	    	itemTextViews[i] = new TextView(this);
	        // For the first item the key is "LOCALIZE_FLASHTEST_ITEM01".
	        itemTextViews[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_FLASHTEST_ITEM0"+Integer.toString(i+1)));
	        itemTextViews[i].setPadding(120, 25, 20, 25);
	        itemTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DeviceUtil.dpToPx(metrics, 11.0f));
	        itemTextViews[i].setTextColor(0xff446d8c);
	        itemTextViews[i].setId(m_LastTextViewID+1);
	        resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        resultParams.addRule(RelativeLayout.BELOW,m_LastTextViewID);
	        resultView.addView(itemTextViews[i], resultParams);

	        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight has a value before
	        // layout for the y tally and the marker margins.
	        itemTextViews[i].measure(0, 0);
	        
	        if(i == 0){
	    	    //Add highlight		    
	    	    highlightView = new ImageView(this);
	    	    highlightView.setScaleType(ScaleType.FIT_XY);
	    	    highlightView.setBackgroundColor(Color.TRANSPARENT);
	    	    highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
	    	    resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemTextViews[i], contentWidth));
	    	    resultParams.addRule(RelativeLayout.ALIGN_TOP, itemTextViews[i].getId());
	    	    resultView.addView(highlightView, resultParams);
	    	    highlightView.setVisibility(View.GONE);
	        }
	        
	        //Add result item body
	        itemBackViews[i] = new ImageView(this);
		    itemBackViews[i].setScaleType(ScaleType.FIT_XY);
		    itemBackViews[i].setBackgroundColor(Color.TRANSPARENT);
		    itemBackViews[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
		    resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemTextViews[i], contentWidth));
		    resultParams.addRule(RelativeLayout.ALIGN_TOP, itemTextViews[i].getId());
		    resultView.addView(itemBackViews[i],resultParams);
		    // bringToFront draws the text above the background image that was added after it.
		    itemTextViews[i].bringToFront();
		    m_LastTextViewID = itemTextViews[i].getId();
		    
		    y += itemTextViews[i].getMeasuredHeight();
		    y += itemTextViews[i].getMeasuredHeight();
		    itemTextViews[i].bringToFront();	

		    //Add marker
		    passedItemViews[i] = new ImageView(this);
		    passedItemViews[i].setScaleType(ScaleType.CENTER_INSIDE);
		    passedItemViews[i].setBackgroundColor(Color.TRANSPARENT);
		    passedItemViews[i].setImageResource(R.drawable.checkup_passed_item);
		    // The marker is a square half the row's text height, inset by a quarter of the
		    // measured height: a 100 px row gives a 50 px square 25 px from the left and top.
		    resultParams = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemTextViews[i], contentWidth)/2, DeviceUtil.measureTextHeight(this, itemTextViews[i], contentWidth)/2);
		    resultParams.addRule(RelativeLayout.ALIGN_TOP,itemTextViews[i].getId());
		    resultParams.leftMargin = itemTextViews[i].getMeasuredHeight()/4;
		    resultParams.topMargin = itemTextViews[i].getMeasuredHeight()/4;
		    passedItemViews[i].setVisibility(View.GONE);
		    resultView.addView(passedItemViews[i], resultParams);	
	
		    //Creating Progress Bar
	        if(i==0)
	        {	        	
	            // The spinner reuses the marker's params, so it takes the same spot and size; both
	            // start hidden.
	            progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
			    progressBar.setVisibility(View.GONE);
			    resultView.addView(progressBar, resultParams);
	        }		  
		}
	    
	    //Add dummy item
	    int d = contentHeight - y;
	    if(d > 0 ){
	        dummyView = new ImageView(this);
		    dummyView.setScaleType(ScaleType.FIT_XY);
		    dummyView.setBackgroundColor(Color.TRANSPARENT);
		    dummyView.setImageResource(R.drawable.checkup_white_box_body_dummy);
			resultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, d);	    
			resultParams.addRule(RelativeLayout.BELOW, m_LastTextViewID);
			resultView.addView(dummyView, resultParams);
	    }
	    
	    // Setup table layout params and add result table
	    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);			
	    frameParams.gravity = Gravity.TOP|Gravity.START;
	    frameParams.leftMargin = leftOffset;
	    frameParams.topMargin = topOffset;
	    rootLayout.addView(resultView, frameParams);
	}
	
	/**
	 * Square button 2/9 of the screen width, centered in the bottom band. For 1080x1920 with
	 * bottomSpace 548: side 240, left 420, top 1920-(240+548)/2 = 1526, so its center at 1646 is
	 * the band's center.
	 */
	private void addPlayButton()
	{
		FrameLayout.LayoutParams frameParams;
	    int btnwh = 2*screenWidth/9;
		playButton = new ImageButton(this);
	    playButton.setScaleType(ScaleType.FIT_XY);
	    playButton.setBackgroundColor(0x00000000);
	    playButton.setPadding(0, 0, 0, 0);
	    playButton.setImageResource(R.drawable.checkup_play_btn);

	    frameParams = new FrameLayout.LayoutParams(btnwh, btnwh);
	    frameParams.gravity = Gravity.TOP|Gravity.START;
	    frameParams.leftMargin = (screenWidth-btnwh)/2;   
	    frameParams.topMargin =  screenHeight - (btnwh+bottomSpace)/2;
	    
	    rootLayout.addView(playButton, frameParams);
	    playButton.setOnClickListener(playClickListener);
	}
	
	private void addProgressBar()
	{
		FrameLayout.LayoutParams frameParams;
	    // Strip 80% of the width and one-eighth as tall. For 1080x1920: 864x108, lefts 17,
	    // progressWidth 830, top 1920-(108+548)/2 = 1592, also centered in the bottom band.
	    int btnwh = 8*screenWidth/10;
	    int lefts = btnwh/50;
	    progressLayout = new FrameLayout(this);	
	    progressBgView = new ImageView(this);
	    progressIndicator = new ImageView(this);
	    progressText = new TextView(this);
	    
	    progressWidth = btnwh - lefts * 2;
	    
	    progressBgView.setScaleType(ScaleType.FIT_XY);
	    progressBgView.setBackgroundColor(Color.TRANSPARENT);
	    progressBgView.setImageResource(R.drawable.checkup_progress_indicator);
	    
	    progressIndicator.setScaleType(ScaleType.FIT_XY);
	    progressIndicator.setBackgroundColor(Color.TRANSPARENT);
	    progressIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);

	    progressText.setText("0%");
	    progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DeviceUtil.dpToPx(metrics, 14.0f));
	    progressText.setTextColor(0xff446d8c);
	    progressText.setGravity(Gravity.CENTER);
	    
	    frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);	    
	    progressLayout.addView(progressBgView, frameParams);
	    
	    // The indicator is 1 pixel wide at the left inset; its visible width comes only from
	    // animateIndicator's scale.
	    frameParams = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.FILL_PARENT);
	    frameParams.leftMargin =  lefts;
	    progressLayout.addView(progressIndicator, frameParams);
	    
	    frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	    frameParams.gravity = Gravity.CENTER;
	    progressLayout.addView(progressText, frameParams);

	    int top =  screenHeight - (btnwh/8+bottomSpace)/2 ;
	    frameParams = new FrameLayout.LayoutParams(btnwh, btnwh/8);	    
	    frameParams.gravity = Gravity.TOP|Gravity.START;
	    // Starts off-screen to the left
	    frameParams.leftMargin = (screenWidth - btnwh)/2 - screenWidth;   
	    frameParams.topMargin =  top;
	    
	    rootLayout.addView(progressLayout, frameParams);
	}
	
	private void addWatermark()
	{
		FrameLayout.LayoutParams frameParams;
	    // The logo is 3/5 of the width and a quarter as tall, placed 1/5 from the left so it is
	    // centered, with its bottom at the screen bottom: 648x162 at (216, 1758) on 1080x1920.
	    int logoWidth = 3*screenWidth/5;
	    int logoHeight = logoWidth/4;
	    int leftPos = screenWidth/5;
	    int topPos = screenHeight - logoHeight;

	    ImageView logoView = new ImageView(this);
	    logoView.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
	    frameParams = new FrameLayout.LayoutParams(logoWidth, logoHeight);
	    frameParams.gravity = Gravity.TOP|Gravity.START;
	    frameParams.leftMargin = leftPos;
	    frameParams.topMargin = topPos;
	    rootLayout.addView(logoView, frameParams);
	}

	final void markItemResult()
	{
		RelativeLayout.LayoutParams params;

		// Step 0 schedules the capture; step 1 swaps in the failed image when testPassed is false,
		// and otherwise the passed image set in buildResultTable stays.
		switch (testIndex)
		{
		case 0:
			startFlashTest();
			break;
		case 1:
			if (!testPassed)
				passedItemViews[0].setImageResource(R.drawable.checkup_failed_item);
			break;
		}
		
		// For testIndex 1 the marker is shown and the row background is resized to the row's text
		// height.
		if (testIndex != 0 && testIndex <=1)
		{
			passedItemViews[testIndex-1].setVisibility(View.VISIBLE);
			params = (RelativeLayout.LayoutParams) itemBackViews[testIndex-1].getLayoutParams();
			// diff is the growth of the background; e.g. 80 to 100 px gives diff 20, and a 300 px
			// filler shrinks to 280 so the card keeps its height.
			int diff = DeviceUtil.measureTextHeight(this, itemTextViews[testIndex-1], contentWidth) - params.height;
			params.height = DeviceUtil.measureTextHeight(this, itemTextViews[testIndex-1], contentWidth);
			itemBackViews[testIndex-1].setLayoutParams(params);
			if (diff > 0 && dummyView != null)
			{
				params = (RelativeLayout.LayoutParams) dummyView.getLayoutParams();
				params.height -= diff;
				// The filler's new height is applied only when it is not negative.
				if (params.height >= 0)
					dummyView.setLayoutParams(params);
			}
		}
	}

	final void slideOutControls()
	{	
		// One animation object is shared, so both views move by screenWidth together: the play
		// button leaves the screen on the right while the progress strip arrives centered. With
		// fillAfter false, each view returns to its layout position when the animation ends unless
		// its layout params are changed.
		TranslateAnimation anim = new TranslateAnimation(0.0f,screenWidth,0.0f,0.0f);	
		anim.setDuration(500);
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		anim.setAnimationListener(new FlashSwapListener(this));
		playButton.startAnimation(anim);
		progressLayout.startAnimation(anim);
	}
	
	private boolean hasCamera()
	{
		// A device with no camera at all reports 0 here.
		if (Camera.getNumberOfCameras() == 0)
			return false;
		else
			return true;
	}

	final void initCamera()
	{
		Log.d("FLASHTest", "initCam");
		// Each call adds another SurfaceView; the camera is opened later in surfaceCreated, not
		// within this call.
		surfaceView = new SurfaceView(this);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Before Honeycomb, a camera preview surface must be of type PUSH_BUFFERS.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
		// 1x1 preview surface, kept off-screen
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(1, 1);
		// The -1 margin places the single pixel outside the layout, so a preview can run without
		// being seen.
		frameParams.leftMargin = -1;
		rootLayout.addView(surfaceView, frameParams);
		surfaceView.setVisibility(View.VISIBLE);
	}
	
	private SurfaceHolder surfaceHolder;

	final void startFlashTest()
	{
		Log.d("FLASHTest", "testFlash 1");
		// The Handler is bound to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the UI thread.
		Handler handle = new Handler();
		handle.postDelayed(new FlashStartRunnable(this), 1000);		
	}	
	
	/**
	 * Ends the flash-on capture: the camera is released and the next shot is taken without flash.
	 */
	final void stopCapture()
	{
		surfaceDestroyed(surfaceHolder);
		// Clearing flashOn makes the next surfaceChanged set FLASH_MODE_OFF, takePhoto choose
		// jpegOffCallback and savePhoto fill exposureOff and isoOff.
		flashOn = false;
	}

	/**
	 * Opens a new preview for the flash-off shot and takes it after the same 1 s delay.
	 */
	final void startCapture()
	{
		// initCamera only adds the surface; the camera is opened when that surface's
		// surfaceCreated runs.
		initCamera();
		startFlashTest();
	}
	
	final void takePhoto()
	{
		Log.d("FLASHTest", "takePhoto");
		// If opening or configuring the camera failed, camera is null and no picture is taken.
		if(camera != null )
		{
			if(flashOn)		camera.takePicture(shutterCallback, rawCallback, jpegOnCallback);
			else			camera.takePicture(shutterCallback, rawCallback, jpegOffCallback);
		}
	}
	
	Runnable pollRunnable = new FlashPollRunnable(this);
	Handler uiHandler = new FlashTimerHandler(this);
	
	@Override
    public void onBackPressed()
    {
		{
			// Returns to MainActivity with ITEM_ID 18 and finishes this Activity.
			Intent intent = new Intent();
			intent.setClass(TestView_Flash.this, MainActivity.class);
			intent.putExtra("ITEM_ID", 18);
			startActivity(intent);
			finish();
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);
        
		// Order matters: initViews finds rootLayout for all later steps, readScreenSize feeds
		// every size, and buildResultTable sets bottomSpace before the button and strip use it.
		// The watermark is added first, so the table draws above it.
		initViews();
	    loadBackground();
	    readScreenSize();
	    addWatermark();
	    buildResultTable();
	    addPlayButton();
	    addProgressBar();
	    backButton.setOnClickListener(backClickListener);
		// The camera is set up only when the device reports a camera flash and at least one
		// camera; otherwise an alert with one button appears that a touch outside it cannot
		// dismiss.
		if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_CAMERA_FLASH) && hasCamera())
		{
			initCamera();
		}
		else
		{
		     AlertDialog.Builder builder = new AlertDialog.Builder(this);
		     builder.setTitle(R.string.LOCALIZE_FLASHTEST_NO_FLASH_ALERT_TITLE);
		     builder.setMessage(R.string.LOCALIZE_FLASHTEST_NO_FLASH_ALERT);
		     builder.setPositiveButton(R.string.LOCALIZE_FLASHTEST_NO_FLASH_ALERT_OK, new FlashExitDialogListener(this));
		     AlertDialog alert = builder.create();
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

	 @Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		  Log.d("FLASHTest", "surfaceChanged");
		     
		     
		    // Preview settings such as size must not change while a preview runs, so any running
		    // preview is stopped first.
		    if (previewRunning &&  camera != null){            
		     camera.stopPreview();
		     previewRunning = false;
		     
		    }
		    
		    if (camera == null)
		     return;
		    
		    Camera.Parameters param = camera.getParameters();
		    
		    if(!param.getSupportedPreviewSizes().isEmpty())
		    {
		     List<Size>  sificase = param.getSupportedPreviewSizes();
		     // The first supported preview size is taken; the surface is only 1 pixel, so the size
		     // matters only to the camera.
		     Size setsize = sificase.get(0);
		     param.setPreviewSize(setsize.width, setsize.height);
		    }

		    
		    if(flashOn)
		     param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		    else
		     param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		    
		    // Clearing the auto white balance and auto exposure locks, where supported, lets both
		    // adapt to each shot.
		    if(param.isAutoWhiteBalanceLockSupported()){
		     param.setAutoWhiteBalanceLock(false);
		    }
		    
		    if(param.isAutoExposureLockSupported()){
		     param.setAutoExposureLock(false);
		    }
		   
		    try {
		     if(camera != null){
		      camera.setParameters(param);
		      camera.startPreview();
		     }
		     
		     previewRunning = true;
		     
		    } catch (Exception e) {
		     Log.e(getString(R.string.app_name), "failed to open Camera");
		     e.printStackTrace();
		     camera.release();
		     camera = null;
		    }
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d("FLASHTest", "surfaceCreated");
			
			try{
				// Opens camera index 0, rotates its display by 90 degrees and binds it to this
				// surface; any failure releases it and leaves camera null.
				camera = Camera.open(0);
				
				if(camera != null){
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(holder);
				}
			}catch(Exception e){
				if(camera != null){
					camera.release();
					camera = null;
				}
			}
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d("FLASHTest", "surfaceDestroyed");
			// stopCapture also calls this directly; a repeated call finds camera null and only
			// resets the fields.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
			}
			camera = null;
			previewRunning = false;
		}
}
