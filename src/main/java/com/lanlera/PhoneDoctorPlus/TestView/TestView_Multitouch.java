package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Random;

/**
 * Multitouch test screen. Stage 0 shows two circles, stage 1 shows four, and stage 2 hands over to
 * the result screen. advanceStage acts on the current stage value without changing it.
 */
public class TestView_Multitouch extends Activity{

	private RelativeLayout rootLayout;
	private ImageView backgroundView;
	//-----------------------------------------------------------------------------
	
	private Bitmap backgroundBitmap;		// needed for deallocation
	
	// Buttons
	private ImageButton backButton;
	private ImageButton failButton;
	private ImageButton helpButton;
	private ImageView touchArea;

	// Circle ImageViews
	ImageView[] circleRings;
	private ImageView[] circleCores;
	
	private int screenWidth;						// screen width in pixel
	private int screenHeight;					// screen height in pixel
	private int circleSize;						// circle width in pixel
	private int[][] circlePositions;						// positions of circles
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	// Test status variables
	int stage = 0;
	boolean paused = false;
	boolean passed = false;
	boolean running = true;
	
	int circleCount = 10;
	Thread timerThread = null;			// thread running the timer task
	
	// Timer control
	Handler uiHandler = new MultitouchCountdownHandler(this);
	private Runnable timerTask = new MultitouchTickRunnable(this);

	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
    // Touch handling
	//////////////////////////////////////////////////////////////////
	
	View.OnTouchListener touchListener = new MultitouchTouchListener(this);

	// Returns the index of the circle containing (x, y), or -1 if none
	final int findTouchedCircle(int x, int y)
	{
		// Only the circles placed for the current stage are tested: four in stage 1, two
		// otherwise. circlePositions must already be filled by placeCircles.
		int limit = 2;
		
		if(stage == 1)
			limit = 4;

		// Positions are top-left corners, so the hit area is the circleSize square with its edges
		// excluded. Where squares overlap, the lowest index wins.
		for(int i = 0; i < limit; i++)
			if(circlePositions[0][i] < x && circlePositions[0][i]+circleSize > x && 
					circlePositions[1][i]<y && circlePositions[1][i]+circleSize > y)
				return i;
		
		return -1;
	}
	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
	// Functions for initializing UI elements
	//////////////////////////////////////////////////////////////////
	
	// This function get pointers to all views on the screen for future reference
	private void bindViews()
	{
		// Find the ImageViews
		rootLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);

		backButton = (ImageButton) findViewById(R.id.backBtn);
		failButton = (ImageButton) findViewById(R.id.failBtn);
		helpButton = (ImageButton) findViewById(R.id.helpBtn);
		timeButton = (ImageButton) findViewById(R.id.timeBtn);
	}

	/**
	 * size is the number of circles, not a pixel size. The circle arrays are replaced, but views
	 * from an earlier call stay in rootLayout until they are removed.
	 */
	private void placeCircles(int size)
	{
		// For a 1080 px wide screen this is 270 px.
		circleSize = screenWidth/4;
				// The size of a circle (width & height) on the display depends on screen width
		
		circleRings = null;
		circleCores = null;
		Random random = new Random();
		int x;
		int y;
		
		circleRings = new ImageView[size];
		circleCores = new ImageView[size];
		circlePositions = new int[2][size];
		
		// Place circles at random positions
		for(int i = 0; i < size; i++)
		{
			// Draws candidates until one lies at least circleSize from every circle already
			// placed.
			while(true)
			{
				boolean distanceTooSmall = false;
				// Keeps the whole square on screen: for width 1080, x falls in 135..674, so the
				// right edge is at most 944. screenHeight must exceed 2*circleSize or nextInt
				// throws.
				x = random.nextInt(screenWidth-2*circleSize) + circleSize/2;
						 // random x coordinate of circle i
				y = random.nextInt(screenHeight-2*circleSize) + circleSize/2;
						 // random y coordinate of circle i
				
				// Check if the position is too close to circle 0 ~ i-1
				for(int j = 0; j < i; j++)
				{
					int distanceX = Math.abs(x-circlePositions[0][j]);
					int distanceY = Math.abs(y-circlePositions[1][j]);
					// Corner offsets equal center offsets, so a distance of circleSize keeps the
					// drawn circles (diameter circleSize) apart. Their square hit areas can still
					// overlap.
					if(Math.pow((distanceX*distanceX+distanceY*distanceY), 0.5) < circleSize)
					{
						distanceTooSmall = true;
						break;
					}
				}
				
				if(distanceTooSmall)
					continue;
				
				circlePositions[0][i] = x;
				circlePositions[1][i] = y;					
				
				// Draw circle#i on the screen. We use two ImageViews to represent a circle:
				// circleCores is the mark at the center, circleRings is the outer
				// ring. Both are put at the same position
				
				circleCores[i] = new ImageView(this);
				circleRings[i] = new ImageView(this);
				Bitmap circleImage = DeviceUtil.decodeRawBitmap(this, 
						R.drawable.checkup_touch_circle_core);
				circleCores[i].setImageBitmap(circleImage);
				circleImage = DeviceUtil.decodeRawBitmap(this, 
						R.drawable.checkup_touch_circle_ring);
				circleRings[i].setImageBitmap(circleImage);
				
				
				// Core and ring share this one LayoutParams object. The ring is added last, so it
				// draws over the core.
				RelativeLayout.LayoutParams circleDimension = new RelativeLayout.LayoutParams(circleSize, circleSize);
				circleDimension.leftMargin = x;
				circleDimension.topMargin = y;
				rootLayout.addView(circleCores[i], circleDimension);
				rootLayout.addView(circleRings[i], circleDimension);
				break;
			}			
		}		
	}
	
	// This function loads the background picture and displays it on the screen
	private void loadBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	/**
	 * Pulses the ring of circleID about its center to 130% over 100 ms. shrinkAnimation is not
	 * started here but is handed to the grow listener. circleID must index circleRings for the
	 * current stage.
	 */
	final void animatePulse(int circleID)
	{
		
		// Animate the ring
		ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation shrinkAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		growAnimation.setDuration(100);
		shrinkAnimation.setDuration(100);
		growAnimation.setAnimationListener(new MultitouchScaleListener(this, circleID,
				shrinkAnimation));
		shrinkAnimation.setAnimationListener(new MultitouchReadyListener(this));
		circleRings[circleID].startAnimation(growAnimation);
	}
	
	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
	// Functions for layout and test stages
	//////////////////////////////////////////////////////////////////
	
	private void readScreenSize()
	{
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	screenWidth = displayMetrics.widthPixels;
    	screenHeight = displayMetrics.heightPixels;
	}
	
	private void addWatermark()
	{
		// sizes
		int watermarkWidth = screenWidth *3/5;
		int watermarkHeight = watermarkWidth /4;
		
		// construct watermark
		ImageView watermark = new ImageView(this);
		watermark.setImageResource(R.drawable.checkup_watermark);
		// add to view
		RelativeLayout.LayoutParams watermarkSizeLayout = new RelativeLayout.LayoutParams(watermarkWidth, watermarkHeight);
		watermarkSizeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		watermarkSizeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(watermark, watermarkSizeLayout);
	}
	
    private void addTouchArea()
    {
    	// Full-screen view that receives every touch. onCreate brings the buttons to front
    	// afterwards so they stay clickable above it.
    	touchArea = new ImageView(this);
    	RelativeLayout.LayoutParams touchAreaLayout = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	rootLayout.addView(touchArea, touchAreaLayout);
    	touchArea.setOnTouchListener(touchListener);
    }
    
	/**
	 * passed is cleared when each stage starts, so the result in stage 2 reflects only what was
	 * set during stage 1.
	 */
	final void advanceStage()
	{
		switch(stage)
		{
			case 0:
				passed = false;
				placeCircles(2);
				break;
			case 1:
				passed = false;
				// Stage 0 placed exactly two circles, so indices 0 and 1 are all there is to
				// remove before placeCircles replaces the arrays.
				rootLayout.removeView(circleRings[0]);
				rootLayout.removeView(circleRings[1]);
				rootLayout.removeView(circleCores[0]);
				rootLayout.removeView(circleCores[1]);
				placeCircles(4);
				break;
			case 2:
				{
					Intent intent = new Intent();
					intent.putExtra("ITEM_ID", 0);//pass the item id
	
					// The score is all or nothing: 100 on pass, 0 otherwise.
					if(passed)
					{
						intent.setClass(this, SuccessView.class);
						intent.putExtra("SCORE", 100);	//put score
						//switch to result interface
					}
					else
					{
						intent.setClass(this, FailedView.class);
						intent.putExtra("SCORE", 0);
					}
					
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
		}

	}
	
	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
    // Functions for Button Clicks
	//////////////////////////////////////////////////////////////////	
	
	// This callback is used when the back button is clicked
	private View.OnClickListener backListener = new MultitouchBackListener(this);
	
	@Override
	public void onBackPressed()
	{
		// Interrupts and drops the timer thread before leaving the activity.
		stage = 2;
		if(timerThread != null)
			timerThread.interrupt();
		timerThread = null;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("ITEM_ID", 0);    //pass the item id
	    startActivity(intent);
        finish();
	}
	
	/**
	 * This callback is used when the fail button is clicked
	 */
	private View.OnClickListener failListener = new MultitouchSkipListener(this);
	
	/**
	 * This listener handles clicks on the time button.
	 */
	ImageButton timeButton;
	private View.OnClickListener timeListener = new MultitouchPauseListener(this);

	//-----------------------------------------------------------------------------
	//////////////////////////////////////////////////////////////////
    // Overriden Activity Life Cycle Functions
	//////////////////////////////////////////////////////////////////	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_action);
        bindViews();
     
        // Screen size must be read before anything below that sizes or places views from it.
        readScreenSize();
        
        loadBackground();
        addWatermark();
        addTouchArea();
        // Raises the buttons above the full-screen touch area, which would otherwise cover them.
        backButton.bringToFront();
        failButton.bringToFront();
        helpButton.bringToFront();
        timeButton.bringToFront();
        
        // Attach callbacks to buttons
        backButton.setOnClickListener(backListener);
        failButton.setOnClickListener(failListener);
        timeButton.setOnClickListener(timeListener);
        
        // Without multitouch support only the dialog is shown: no circles are placed and no timer
        // thread starts. A touch outside it does not dismiss it.
        if (!DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
            builder.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);
            builder.setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK, new MultitouchExitDialogListener(this));

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();            
        }
        else
        {
			// Put the first set of circles on the screen
			advanceStage();
			// Run testing thread
			if(timerThread == null)
			{
				timerThread = new Thread(timerTask);
				timerThread.start();
			}
        }
    }		 // end onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Shown on every start, including each return to this activity.
		Toast.makeText(this, R.string.LOCALIZE_MULTITOUCHTEST_TOAST, Toast.LENGTH_LONG).show();
	}

}
