/*
 * Runs a two-row camera check, front camera then back camera, on a full-screen portrait screen
 * whose controls are mostly built in code on top of the inflated layout. onCreate builds, in
 * order, the background, watermark, result table, play button, progress bar, shutter button and a
 * hidden yes/no result overlay, and returns to MainActivity at once when the device reports no
 * cameras. The int testStep drives the sequence: updateTestStep reads it to decide which camera to
 * check and which table row to fill in. initCamera adds a SurfaceView whose holder calls back into
 * this class, and surfaceCreated opens the camera whose facing matches the current step. Listener,
 * runnable, handler and camera-callback objects are built with this activity and work through its
 * package-visible fields and methods.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * Implements SurfaceHolder.Callback so the preview surface made in initCamera reports its
 * creation, resizing and destruction here; the camera is opened and released only inside those
 * callbacks.
 */
public class TestView_Camera extends Activity implements Callback  {

	private FrameLayout rootLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton;

	/**
	 * Fields without the private modifier are reachable from the helper listener and callback
	 * classes in this package, which receive this activity.
	 */
	ImageButton playButton;
	ImageView[] itemStatusIcons;
	TextView[] itemLabels;
	private ImageView[] itemBoxes;
	
	/**
	 * Created only for row 0 and starts hidden; revealItem slides it down one row.
	 */
	ImageView highlightBox;
	private ImageView dummyBox; 

	// Progress
	ProgressBar progressSpinner;
	/**
	 * Computed in buildTestTable; tableBottomMargin is also used to centre the play button,
	 * progress bar and shutter button vertically in the strip below the table.
	 */
	private int tableTopMargin, tableBottomMargin, tableLeftMargin, tableWidth, tableHeight;

	FrameLayout progressLayout;
	private ImageView progressTrack, progressFill;
	TextView progressPercent;
	/**
	 * Interior width of the progress track; the fill view is laid out 1 px wide, so a scale factor
	 * of progressFillWidth * fraction gives that fraction of the interior in pixels.
	 */
	private int progressFillWidth;

	private DisplayMetrics displayMetrics = new DisplayMetrics();
	int screenWidth;
	private int screenHeight; 

	// Step of the test process
	int testStep = -1;


	Camera camera = null;
	boolean previewStarted = false;
	boolean frontCamOk = false;
	boolean backCamOk = false;
	/**
	 * A missing camera sets its Present flag to false and its Ok flag to true, so the row later
	 * shows the unknown icon rather than the failed icon.
	 */
	private boolean frontCamPresent = true;
	private boolean backCamPresent = true;

	boolean cameraAvailable = true;
	/**
	 * Started only when surfaceCreated finds no camera with the facing the step needs; interrupted
	 * and cleared in surfaceDestroyed so a later surface can start a new one.
	 */
	private Thread cameraOpenThread = null;
	Thread advanceThread = null;
	Handler uiHandler = new CameraProgressHandler(this);
	
	Runnable advanceRunnable = new CameraProgressRunnable(this);

	private SurfaceView cameraPreview;
	private SurfaceHolder previewHolder;

	private void initViews() {
		rootLayout = (FrameLayout)findViewById( R.id.totalLayout);
		backgroundView = (ImageView)findViewById( R.id.background );
		backButton = (ImageButton)findViewById( R.id.backBtn);
	} 

	/**
	 * The scale pivot is the left edge (relative 0), so the fill grows to the right while Y stays
	 * at 1. With progressFillWidth 830, going from 0.5 to 1.0 widens the 1 px view from 415 px to
	 * 830 px over 300 ms, and fillAfter keeps the final width after the animation ends.
	 */
	final void animateProgressFill( float fromScale, float toScale) {

		ScaleAnimation anim = new ScaleAnimation( progressFillWidth * fromScale, progressFillWidth * toScale,
				1, 1,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration( 300 );
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		anim.setAnimationListener( new CameraFadeListener(this));
		progressFill.startAnimation(anim);
	} // animateProgrssFill

	/**
	 * Must run after initCamera, because cameraPreview is only created there; it swaps the live
	 * preview and shutter for the dimmed photo view with its yes/no buttons.
	 */
	final void showResultButtons() {
		cameraPreview.setVisibility( View.GONE);
		cameraButton.setVisibility( View.GONE);
		dimOverlay.setVisibility( View.VISIBLE);
		resultImage.setVisibility( View.VISIBLE);
		yesButton.setVisibility( View.VISIBLE);
		noButton.setVisibility( View.VISIBLE);
	}

	/**
	 * index is 1-based against the rows: the height of row index-1 is read before the range check,
	 * so index must be 1 or 2. For 1, the highlight slides down by the height of the first label
	 * over 500 ms; for 2, the highlight and spinner are just hidden.
	 */
	final void revealItem( int index) {
		final float NextHeight = itemLabels[ index -1].getMeasuredHeight(); 
		if ( index >= 2) {
			highlightBox.setVisibility(View.GONE);
			progressSpinner.setVisibility(View.GONE);
			return;
		}
		// slide in highlight box
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, NextHeight);
		anim.setDuration( 500 );
		anim.setRepeatCount(0);
		// Without fill-after the highlight snaps back to its laid-out position when the animation
		// ends; the listener receives the index to act on at that point.
		anim.setFillAfter(false);
		anim.setAnimationListener( new CameraSlideInListener( this, index));

		highlightBox.startAnimation(anim);
		progressSpinner.setVisibility(View.GONE);
	}

	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap( backgroundBitmap );		
	}

	/**
	 * Must run before every build method, since they all size and place views from screenWidth and
	 * screenHeight.
	 */
	private void loadScreenMetrics() {
		getWindowManager().getDefaultDisplay().getMetrics( displayMetrics);	
		screenWidth = displayMetrics.widthPixels; 
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * On a 1080x1920 screen this gives a top margin of 160, a bottom margin of 548 (3840/7
	 * truncated), a left margin of 54, a width of 972 and a height of 1920-160-548 = 1212.
	 */
	private void buildTestTable()	{
		RelativeLayout table = new RelativeLayout(this);

		tableTopMargin = screenHeight / 12;
		tableBottomMargin = screenHeight * 2 / 7;
		tableLeftMargin = (screenWidth *10 /100) /2; 
		tableWidth = screenWidth * 90 / 100;
		tableHeight = screenHeight - tableTopMargin - tableBottomMargin;

		// Table Header
		TextView tableHead = new TextView( this);
		tableHead.setText( DeviceUtil.getStringResId(this, "LOCALIZE_CAMERATEST_TABLEHEAD"));
		tableHead.setPadding(20,25,20,25);
		// Row labels take the following ids (100001, 100002) through mynextViewId + 1, and each
		// BELOW rule chains on the previous id.
		tableHead.setId( 100000);
		tableHead.setTextSize( TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
		tableHead.setTextColor( 0xFF446D8C);
		table.addView( tableHead, new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView headBox = new ImageView( this);
		headBox.setScaleType( ScaleType.FIT_XY);
		headBox.setBackgroundColor( Color.TRANSPARENT); 
		headBox.setImageResource( R.drawable.checkup_white_box_body_with_line);

		// The header box is aligned to the top of the header text and given the text's measured
		// height; it is added after the text, so bringToFront is needed to draw the text over it.
		RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, tableHead, tableWidth));   
		headerParam.addRule( RelativeLayout.ALIGN_TOP, tableHead.getId());
		table.addView( headBox, headerParam);

		// Running sum of the header and row heights; the space left in tableHeight after this sum
		// becomes the filler box.
		int tableContentHeight = 0;  
		tableContentHeight += tableHead.getMeasuredHeight();
		tableHead.bringToFront();

		itemLabels = new TextView[2];
		itemStatusIcons = new ImageView[2];
		itemBoxes = new ImageView[2];

		int mynextViewId = tableHead.getId(); 
		// Each row gets its label below the previous view, a white box behind it and a status icon
		// at its top-left; row 0 also gets the highlight and the spinner.
		for ( int i = 0; i < 2; ++i) { 
			// Table Contents
			itemLabels[i] = new TextView( this);
			itemLabels[i].setText( DeviceUtil.getStringResId( this, "LOCALIZE_CAMERATEST_ITEM0" + Integer.toString( i+1)));
			itemLabels[i].setPadding(120,25,20,25); 
			itemLabels[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
			itemLabels[i].setTextColor( 0xFF446D8C);
			itemLabels[i].setId( mynextViewId + 1);
			RelativeLayout.LayoutParams rule = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rule.addRule(RelativeLayout.BELOW, mynextViewId);
			table.addView( itemLabels[i],rule);
			// measure(0,0) measures with an unspecified spec, so getMeasuredHeight returns a real
			// value below, before any layout pass has happened.
			itemLabels[i].measure(0,0);

			int contentId = tableHead.getId(); 

			if ( i == 0) {
				// highlightBox
				highlightBox = new ImageView( this);
				highlightBox.setScaleType( ScaleType.FIT_XY);
				highlightBox.setBackgroundColor( Color.TRANSPARENT); 
				highlightBox.setImageResource( R.drawable.checkup_white_box_body_with_line_highlight);

				RelativeLayout.LayoutParams highlightParam = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
				highlightParam.addRule( RelativeLayout.ALIGN_TOP, itemLabels[ i].getId());
				table.addView( highlightBox, highlightParam); 
				highlightBox.setVisibility( View.GONE);
			}

			// set bg of table content to white
			itemBoxes[i] = new ImageView( this );
			itemBoxes[i].setScaleType( ScaleType.FIT_XY);
			itemBoxes[i].setBackgroundColor( Color.TRANSPARENT); 
			itemBoxes[i].setImageResource( R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams boxParam = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
			boxParam.addRule( RelativeLayout.ALIGN_TOP, itemLabels[ i].getId());
			table.addView( itemBoxes[i], boxParam);

			itemLabels[i].bringToFront();

			mynextViewId = itemLabels[i].getId();

			tableContentHeight += itemLabels[i].getMeasuredHeight();

			// status icon
			itemStatusIcons[i] = new ImageView( this);
			itemStatusIcons[i].setScaleType( ScaleType.CENTER_INSIDE);
			itemStatusIcons[i].setBackgroundColor( Color.TRANSPARENT);
			itemStatusIcons[i].setImageResource( R.drawable.checkup_passed_item);
			// The status icon is a square half the row's measured text height; with a label
			// measured height of 120 the icon is 60 px and is inset 30 px from the top and left.
			RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams( DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2, DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2);
			statusParam.addRule( RelativeLayout.ALIGN_TOP, itemLabels[ i].getId());
			statusParam.leftMargin = itemLabels[ i].getMeasuredHeight()/4;
			statusParam.topMargin  = itemLabels[ i].getMeasuredHeight()/4;

			itemStatusIcons[i].setVisibility( View.GONE);
			table.addView( itemStatusIcons[i], statusParam);

			// The spinner is given the same LayoutParams object as icon 0, so it sits on exactly
			// the same spot as the first row's icon.
			if ( i == 0) {
				progressSpinner = new ProgressBar( this);
				progressSpinner.setBackgroundColor( Color.TRANSPARENT);
				progressSpinner.setVisibility( View.GONE);
				table.addView( progressSpinner, statusParam);
			} // if add spinner
		} // for each item

		// When the header and rows already fill or exceed tableHeight, no filler is made and
		// dummyBox stays null, which updateTestStep checks before shrinking it.
		int nDummyHeight = tableHeight - tableContentHeight;  
		if ( nDummyHeight > 0) {
			dummyBox = new ImageView( this );
			dummyBox.setScaleType( ScaleType.FIT_XY);
			dummyBox.setBackgroundColor( Color.TRANSPARENT); 
			dummyBox.setImageResource( R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams boxParam = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, nDummyHeight);
			boxParam.addRule(RelativeLayout.BELOW, mynextViewId);
			table.addView( dummyBox, boxParam);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( tableWidth, tableHeight);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = tableLeftMargin;
		params.topMargin = tableTopMargin;
		rootLayout.addView( table, params); 
	}
	/**
	 * On a 1080x1920 screen the button is 240 px and its top is 1920 - (240+548)/2 = 1526, which
	 * puts its centre at 1646, the middle of the 548 px strip below the table.
	 */
	private void buildPlayButton()	{

		int nButtonSize = screenWidth * 2/9;			
		playButton = new ImageButton( this );
		playButton.setScaleType( ScaleType.FIT_XY);
		playButton.setBackgroundColor( Color.TRANSPARENT);
		playButton.setPadding( 0, 0, 0,  0);
		playButton.setImageResource( R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( nButtonSize, nButtonSize); 
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = (screenWidth - nButtonSize ) /2;
		params.topMargin = screenHeight - ((nButtonSize + tableBottomMargin) /2);				
		rootLayout.addView( playButton, params);
		playButton.setOnClickListener( playClickListener);

	}

	/**
	 * Uses the same vertical centring as the play button, but the left margin subtracts a full
	 * screen width, so the bar starts off screen to the left; a translation by +screenWidth, as in
	 * slideOutControls, carries it to the centred spot.
	 */
	private void buildProgressIndicator() {

		int nWidth = screenWidth *8/10;
		int nHeight = nWidth/8;
		int nMargin = nWidth/50;

		progressLayout = new FrameLayout( this);

		progressTrack = new ImageView( this);
		progressFill = new ImageView( this);
		progressPercent = new TextView( this);
		progressFillWidth = nWidth - nMargin * 2;

		progressTrack.setScaleType( ScaleType.FIT_XY);
		progressTrack.setBackgroundColor( Color.TRANSPARENT);
		progressTrack.setImageResource( R.drawable.checkup_progress_indicator);

		progressFill.setScaleType( ScaleType.FIT_XY);
		progressFill.setBackgroundColor( Color.TRANSPARENT);
		progressFill.setImageResource( R.drawable.checkup_progress_indicator_center);

		progressPercent.setText( "0%");
		progressPercent.setTextSize( TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 14));
		progressPercent.setTextColor( 0xFF446D8C);
		progressPercent.setGravity( Gravity.CENTER);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		progressLayout.addView( progressTrack, params);

		// The fill is 1 px wide and inset by nMargin; with nWidth 864, nMargin is 17 and
		// progressFillWidth is 830, and animateProgressFill stretches it from there.
		params = new FrameLayout.LayoutParams( 1, ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = nMargin;
		progressLayout.addView( progressFill, params);

		params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		progressLayout.addView( progressPercent, params);

		params = new FrameLayout.LayoutParams( nWidth, nHeight);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = (screenWidth - nWidth ) /2 - screenWidth;
		params.topMargin = screenHeight - ((nHeight + tableBottomMargin) /2);
		rootLayout.addView( progressLayout, params);

	}

	/**
	 * The watermark is 3/5 of the screen wide and a quarter of that tall; a left margin of
	 * screenWidth/5 leaves equal space on both sides, and it sits against the bottom edge.
	 */
	private void buildWatermark() {
		int nWidth, nHeight;
		nWidth = screenWidth *3/5;
		nHeight = nWidth/4;

		int nX = screenWidth/5;
		int nY = screenHeight - nHeight;

		ImageView waterMark = new ImageView(this);
		waterMark.setImageBitmap( DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( nWidth, nHeight);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = nX;
		params.topMargin = nY;

		rootLayout.addView( waterMark, params);
	}

	/**
	 * Step 0 checks the front camera; step 1 records the front result and checks the back camera;
	 * step 2 records the back result. A row that passed keeps the passed icon set in
	 * buildTestTable. testStep must be at least 0 when this runs, because the row update below
	 * indexes the arrays with testStep - 1.
	 */
	final void updateTestStep() {

		if ( testStep == 0) {

			if ( !this.hasFrontCamera()) {
				frontCamPresent = false; 
				frontCamOk = true; 
				cameraAvailable = false; 
				Log.e( "nextStep", "nextStep: No Front");
			} else initCamera();

		} else if ( testStep == 1) {

			if ( !frontCamPresent) {
				itemStatusIcons[0].setImageResource( R.drawable.checkup_unknown_item);
				itemLabels[0].setText( itemLabels[0].getText() + " : " 
						+ getString( R.string.LOCALIZE_CAMERATEST_NO_FRONTCAM));
			} else if ( !frontCamOk )  {
				itemStatusIcons[0].setImageResource( R.drawable.checkup_failed_item);
			}
			if ( !hasBackCamera() ) {
				backCamPresent = false; 
				backCamOk = true;
				cameraAvailable = false;
				Log.e( "nextStep", "nextStep: No Back");
			} else initCamera();
						
		} else if ( testStep == 2) {

			if ( !backCamPresent) {
				itemStatusIcons[1].setImageResource( R.drawable.checkup_unknown_item);
				itemLabels[1].setText( itemLabels[1].getText() + " : " 
						+ getString( R.string.LOCALIZE_CAMERATEST_NO_BACKCAM));
				progressSpinner.setVisibility( View.GONE);
			} else if ( !backCamOk) {
				itemStatusIcons[1].setImageResource( R.drawable.checkup_failed_item);
			}

		}

		// test status update
		if ( testStep != 0 && testStep <= 2) {  
			itemStatusIcons[testStep - 1].setVisibility( View.VISIBLE);

			// Adjust table layout  
			RelativeLayout.LayoutParams boxParam = (RelativeLayout.LayoutParams) itemBoxes[testStep - 1].getLayoutParams();
			int prevHeight = boxParam.height;

			boxParam.height = DeviceUtil.measureTextHeight(this, itemLabels[testStep - 1], tableWidth); 

			int nHeightDiff = DeviceUtil.measureTextHeight(this, itemLabels[testStep - 1], tableWidth) - prevHeight; 
			itemBoxes[testStep - 1].setLayoutParams( boxParam );
			if ( nHeightDiff > 0 && ( dummyBox != null)) { 
				RelativeLayout.LayoutParams dummyParam = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
				dummyParam.height -= nHeightDiff;
				if ( dummyParam.height >= 0)
					dummyBox.setLayoutParams( dummyParam );
			} 
		}
	} 

	/**
	 * One animation instance drives both views, moving the play button a full screen width to the
	 * right while the off-screen progress bar moves into view; its listener is attached once.
	 */
	final void slideOutControls() {
		final TranslateAnimation anim = new TranslateAnimation( 0,screenWidth, 0, 0);

		anim.setDuration( 500 );
		anim.setRepeatCount(0);
		anim.setFillAfter(false);
		anim.setAnimationListener( new CameraSlideListener( this));

		playButton.startAnimation(anim);
		progressLayout.startAnimation(anim);
	}

	private boolean hasCamera() {
		return Camera.getNumberOfCameras() != 0;  
	}

	/**
	 * Reuses one CameraInfo across all camera indices and stops at the first front-facing one.
	 */
	private boolean hasFrontCamera() {

		boolean bHaveFrontCam = false;
		CameraInfo info = new CameraInfo();
		for ( int camNo = 0; camNo < Camera.getNumberOfCameras(); ++camNo) {
			Camera.getCameraInfo( camNo, info);
			if ( info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				bHaveFrontCam = true;
				break;
			}
		}
		return bHaveFrontCam;  
	}

	private boolean hasBackCamera() {

		boolean bHaveBackCam = false;
		CameraInfo info = new CameraInfo();
		for ( int camNo = 0; camNo < Camera.getNumberOfCameras(); ++camNo) {
			Camera.getCameraInfo( camNo, info);
			if ( info.facing == CameraInfo.CAMERA_FACING_BACK) {
				bHaveBackCam = true;
				break;
			}

		}
		return bHaveBackCam; 
	}

	/**
	 * Adds a full-screen SurfaceView on top of the views added earlier, so the shutter button has
	 * to be brought back to the front. Before Honeycomb, a camera preview surface needed the
	 * push-buffers type.
	 */
	private void initCamera() {
		Log.d( "CAMTest", "initCamera");

		cameraPreview = new SurfaceView( this);
		previewHolder = cameraPreview.getHolder();
		previewHolder.addCallback( this);
		if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
			previewHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView( cameraPreview, params);
		cameraPreview.setVisibility( View.VISIBLE);

		cameraButton.setVisibility( View.VISIBLE);
		cameraButton.bringToFront();
		cameraButton.setClickable( true);

	}
	ImageButton cameraButton;
	private void buildCameraButton() {
		cameraButton = new ImageButton( this );

		cameraButton.setPadding( 0, 0, 0,  0);
		cameraButton.setScaleType( ScaleType.FIT_XY);
		cameraButton.setBackgroundColor( Color.TRANSPARENT);
		// The button is a fixed 250 px on every density and uses the same vertical centring in the
		// bottom strip as the play button.
		int nButtonWidth = 250;
		cameraButton.setImageResource( R.drawable.camera_btn);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( nButtonWidth, nButtonWidth); 
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = (screenWidth - nButtonWidth ) /2;
		params.topMargin = screenHeight - (( nButtonWidth + tableBottomMargin) /2);				
		rootLayout.addView( cameraButton, params);
		cameraButton.setVisibility( View.GONE);
		cameraButton.setOnClickListener( cameraClickListener);
	}

	ImageView dimOverlay;
	ImageView resultImage;
	ImageButton yesButton, noButton;
	/**
	 * On a 1080x1920 screen the photo view is 864x1344 at (108,192), and the buttons are 240 px in
	 * a 320 px bottom band with their tops at 1640. Yes sits at x=150, centred on the first
	 * quarter of the width, and No at x=690, centred on the third quarter.
	 */
	private void buildResultButtons() {
		int nResultWidth = screenWidth * 8 / 10;
		int nResultHeight = screenHeight * 7 / 10;
		int nResultX = (screenWidth - nResultWidth) / 2;
		int nResultY = screenHeight * 1/ 10;

		int nButtonWidth = screenWidth * 2 / 9;
		int nLayoutHeight = screenHeight / 6; 
		// Keeps the band at least as tall as a button, so the centring offset (nLayoutHeight -
		// nButtonWidth)/2 never goes negative.
		if ( nLayoutHeight < nButtonWidth) nLayoutHeight = nButtonWidth;

		dimOverlay = new ImageView( this);
		resultImage = new ImageView( this);
		yesButton = new ImageButton(this);
		noButton = new ImageButton( this);

		dimOverlay.setBackgroundColor( Color.BLACK);
		dimOverlay.setAlpha( 0.7f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView( dimOverlay, params);
		dimOverlay.setVisibility( View.GONE);

		resultImage.setBackgroundColor( Color.TRANSPARENT);
		params = new FrameLayout.LayoutParams( nResultWidth, nResultHeight);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = nResultX;
		params.topMargin = nResultY;

		rootLayout.addView( resultImage, params);
		resultImage.setVisibility( View.GONE);

		yesButton.setScaleType( ScaleType.FIT_XY);
		yesButton.setBackgroundColor( Color.TRANSPARENT);
		yesButton.setPadding( 0, 0, 0,  0);
		yesButton.setImageResource( R.drawable.checkup_yes);
		params = new FrameLayout.LayoutParams( nButtonWidth, nButtonWidth);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = screenWidth/4 - nButtonWidth/2;
		params.topMargin = screenHeight - nLayoutHeight + (nLayoutHeight - nButtonWidth)/2;
		rootLayout.addView( yesButton, params);
		yesButton.setVisibility( View.GONE);

		noButton.setScaleType( ScaleType.FIT_XY);
		noButton.setBackgroundColor( Color.TRANSPARENT);
		noButton.setPadding( 0, 0, 0,  0);
		noButton.setImageResource( R.drawable.checkup_no);
		params = new FrameLayout.LayoutParams( nButtonWidth, nButtonWidth);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = screenWidth/4 - nButtonWidth/2 + screenWidth/2;
		params.topMargin = screenHeight - nLayoutHeight + (nLayoutHeight - nButtonWidth)/2;
		rootLayout.addView( noButton, params);
		noButton.setVisibility( View.GONE);

		yesButton.setOnClickListener( yesClickListener);
		noButton.setOnClickListener( noClickListener);
	}

	@Override
	public void	onBackPressed() {
		Intent intent = new Intent();
		intent.setClass( this, MainActivity.class);
		intent.putExtra("ITEM_ID", 15 ); 
		startActivity( intent);
		finish();

	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView( R.layout.testview_table);

		this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initViews();
		loadBackground();
		// Metrics must load before the build calls. The add order sets stacking: the watermark
		// goes under the table, and the shutter button and result overlay are added last so they
		// draw above the rest.
		loadScreenMetrics();
		buildWatermark();
		buildTestTable();
		buildPlayButton();
		buildProgressIndicator();

		buildCameraButton();
		buildResultButtons();

		// With no cameras the activity leaves at once, though the rest of onCreate still runs.
		if ( !hasCamera() ) {
			onBackPressed();
		} 

		backButton.setOnClickListener( backClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the background bitmap decoded in loadBackground once the activity is gone.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}


	/**
	 * These helpers are built during field initialisation with this activity, so their
	 * constructors run before onCreate.
	 */
	private OnClickListener playClickListener = new CameraResultClick(this);
	private OnClickListener backClickListener = new CameraBackClick(this);
	private OnClickListener cameraClickListener = new CameraTakePhotoClick(this);
	private OnClickListener yesClickListener = new CameraPhotoOkClick(this);
	private OnClickListener noClickListener = new CameraPhotoBadClick(this);

	ShutterCallback shutterCallback = new CameraShutterCallback(this);
	PictureCallback rawCallback = new CameraRawPictureCallback(this);
	PictureCallback photoCallback = new CameraPictureCallback(this);
	AutoFocusCallback focusCallback = new CameraFocusCallback(this);

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d( "CAMTest", "surfaceChanged");
		if ( camera != null && previewStarted ) {
			camera.stopPreview();
			previewStarted = false;
		}
		if ( camera != null) {
			camera.startPreview();
			previewStarted = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d( "CAMTest", "surfaceCreated");
		if ( camera != null) {
			camera.release();
			camera = null;
		}
		CameraInfo info = new CameraInfo();
		for ( int camNo = 0; camNo < Camera.getNumberOfCameras(); ++camNo) {
			Camera.getCameraInfo( camNo, info);
			if ( testStep == 0 && info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				try {
					camera = Camera.open( camNo);
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay( holder);
				} catch ( Exception e) {
					Log.e( getString( R.string.app_name), "failed to open Camera");
					e.printStackTrace();
					if ( camera != null)
						camera.release();
					camera = null;
				}
				return;
			} else if ( testStep == 1 && info.facing == CameraInfo.CAMERA_FACING_BACK) {
				try {
					camera = Camera.open( camNo);
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay( holder);
				} catch ( Exception e) {
					Log.e( getString( R.string.app_name), "failed to open Camera");
					e.printStackTrace();
					if ( camera != null)
						camera.release();
					camera = null;
				}
				return;
			} 		
		} // for each camera
		// no matching camera for this step
		if ( cameraOpenThread == null) {
			cameraOpenThread = new Thread( cameraOpenRunnable );
			cameraOpenThread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d( "CAMTest", "surfaceDestroyed");
		cameraPreview.getHolder().removeCallback( this );
		previewStarted = false;
		if (camera != null) {
			camera.setPreviewCallback( null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if ( cameraOpenThread != null) {
			cameraOpenThread.interrupt();
			cameraOpenThread = null;
		}
	}

	/**
	 * Declared last, but it is only read in surfaceCreated, which runs long after all field
	 * initialisers have finished.
	 */
	private Runnable cameraOpenRunnable = new CameraAutoFocusRunnable(this);
}
