/*
 * Runs a touch-coverage check. The screen is tiled with a six-column grid of block images under a
 * transparent full-screen view, and moving or lifting a finger over a block fades it out and hides
 * it. onCreate reads the display, builds the watermark and grid, raises the four buttons above the
 * touch layer, wires their listeners and starts one thread on DeadZoneLoopRunnable. timeLeft,
 * paused, resultStage and handler are package-visible, and each listener, handler and runnable is
 * built with this activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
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

public class TestView_DeadZone extends Activity{
	
	private Bitmap backgroundBitmap;
	private ImageView background;
	private ImageButton backBtn;
	
	/**
	 * touched[i] marks block i as cleared. nTouchedNum counts distinct cleared blocks, because
	 * markBlock skips blocks that are already set.
	 */
	private boolean [] touched;
	private int nTouchedNum = 0;
	private ImageView touchBackview;

	private ImageView [] imageViews;
	
	private ImageButton failBtn;
	private ImageButton helpBtn;
	
	
	Thread t=null;
	
	
	
	/**
	 * AddButtons sets the grid geometry, and the touch listener reuses it to map a point to a
	 * block.
	 */
	int blocks;
	int leftMargin;
	int topMargin;
	int blockScale;
	private int nScreenWidth;
	private int nScreenHeight;
	
	
	 private RelativeLayout rootLayout;
	
    private DisplayMetrics metrics = new DisplayMetrics();
    
    /**
     * finishWithResult acts only on 1. onBackPressed sets 2 so no result screen opens.
     */
    int resultStage=0;
    
    boolean paused=false;
    
    
    
    private boolean testSucess=false;
    
    
	/**
	 * Reset to 10 for each newly cleared block and set to 0 once every block is cleared.
	 */
	int timeLeft=10;
	
	private View.OnClickListener backBtnListener = new DeadZoneBackListener(this);
	
	private View.OnClickListener failBtnListener = new DeadZoneRetryListener(this);
	
	private View.OnClickListener helpBtnListener =new DeadZonePauseListener(this);
	
	
	ImageButton timeBtn;
	
	
	Handler  handler = new DeadZoneHandler(this);
    
    private Runnable task=new DeadZoneLoopRunnable(this);
	
	
	
	private void findViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		
		background = (ImageView) findViewById(R.id.background);

		backBtn = (ImageButton) findViewById(R.id.backBtn);
		failBtn = (ImageButton) findViewById(R.id.failBtn);
		helpBtn = (ImageButton) findViewById(R.id.helpBtn);

		timeBtn = (ImageButton) findViewById(R.id.timeBtn);

	}
	
	
    /**
     * Acts only when resultStage is 1. If every block was cleared it opens SuccessView with SCORE
     * 100; otherwise it opens FailedView with SCORE 0. Both carry ITEM_ID 1, and this activity
     * then finishes.
     */
    final void finishWithResult() {
    	
    	switch(resultStage){
		case 1:
			Intent intent=new Intent();
			intent.putExtra("ITEM_ID", 1);
			if(testSucess){
				intent.setClass(TestView_DeadZone.this, SuccessView.class);
				intent.putExtra("SCORE", 100);
			}
			else{
				intent.setClass(TestView_DeadZone.this, FailedView.class);
				intent.putExtra("SCORE", 0);
			}
				
			
			startActivity(intent);
			TestView_DeadZone.this.finish();
			break;
		}
    	
    
    }
    
    
    @Override public void onBackPressed() {
		// Setting 2 before leaving keeps finishWithResult from opening a result screen. The loop
		// thread is interrupted if it was started.
		resultStage = 2;
		if (t!=null)
			t.interrupt();
		Intent intent=new Intent();
		intent.setClass(TestView_DeadZone.this, MainActivity.class);
		intent.putExtra("ITEM_ID", 1);
		startActivity(intent);
		TestView_DeadZone.this.finish();
		
	}

	
    private void loadBackground() {
    	backgroundBitmap = DeviceUtil.decodeRawBitmap(TestView_DeadZone.this,R.drawable.checkup_bg);
		background.setImageBitmap(backgroundBitmap);
	}
	
	
    
    
    /**
     * Three fifths of the width and a quarter as tall, centred along the bottom edge.
     */
    private void AddWatermark(){
    	int width = nScreenWidth*3/5;
		int height = width/4;
    	ImageView im = new ImageView(this);
		im.setImageResource(R.drawable.checkup_watermark);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(im, lp);
    }
    
    private void AddButtons(){
    	// Example at 1080x1920: blockScale 180, leftMargin 0 (1080%6 = 0), topMargin 60 (1920%180
    	// = 120, halved) and 10 full rows of 6, giving 60 blocks. A partial row is left out, and
    	// the leftover space is split evenly into margins.
    	blockScale = nScreenWidth/6;
    	
    	leftMargin = nScreenWidth%6/2;
    	topMargin = nScreenHeight%blockScale/2;
    	
		blocks = nScreenHeight/blockScale*6;
		
		imageViews = new ImageView[blocks];
		touched = new boolean[blocks];
		for (int i=0; i<blocks; ++i) {
			touched[i]=false;
			
			// Each block decodes its own copy of the box bitmap. Block i goes to column i%6 and
			// row i/6.
			imageViews[i]=new ImageView(this);
			Bitmap bitmap = DeviceUtil.decodeRawBitmap(TestView_DeadZone.this,
					R.drawable.checkup_deadzone_box);
			imageViews[i].setImageBitmap(bitmap);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					blockScale, blockScale);
			lp.leftMargin = (leftMargin + (i % 6) * blockScale);
			lp.topMargin = (topMargin + (i / 6) * blockScale);
			rootLayout.addView(imageViews[i], lp);
			
		}
		
		// Added last, this transparent view lies above every block and receives all touches.
		// onCreate then raises the buttons above it.
		touchBackview = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.addView(touchBackview, lp);
		touchBackview.setOnTouchListener(touchLis);
    }
    
    // Hides a touched block; once every block is cleared the test passes and the countdown ends.
    void markBlock(int index) {
		// The index < blocks test drops points below the last full row. A block that is already
		// cleared changes nothing and does not reset timeLeft.
		if (index < blocks && !touched[index]) {
			fadeOut(imageViews[index]);
			imageViews[index].setVisibility(View.GONE);
			touched[index] = true;
			++nTouchedNum;
			timeLeft=10;
			// The full scan runs only once more than blocks-5 blocks are cleared, for example from
			// the 56th of 60.
			if (nTouchedNum > blocks - 5) {
				boolean toFinish = true;
				for (int i = 0; i < blocks; ++i) {
					if (!touched[i]) {
						toFinish = false;
						break;
					}
					
				}
				
				if (toFinish) {
					testSucess = true;
					timeLeft = 0;
				}
				
			}
		}
	}
	
	
	View.OnTouchListener touchLis = new View.OnTouchListener() {
		// Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getX();    
			int y = (int) event.getY();
	    	switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	    				
				break;    
			
			case  MotionEvent.ACTION_UP:
			case  MotionEvent.ACTION_MOVE:
				// This uses the same grid maths as AddButtons. A touch inside the left or top
				// margin truncates to 0, so it maps onto the first column or row; one right of the
				// sixth column is ignored.
				int index = (y-topMargin)/blockScale*6+(x-leftMargin)/blockScale;
				// With blockScale 180, topMargin 60 and leftMargin 0, the point (400, 500) maps to
				// row 2, column 2, so index 14.
				if (index >= 0 && (x-leftMargin)/blockScale < 6) {
					markBlock(index);
				}
				
			default:
				break;
			}
			return true;
		}
	};
    
    
	private void fadeOut(ImageView iv) {
		// The block fades out while growing to 3x about its centre over 300 ms. Passing true makes
		// both parts share one interpolator.
		AnimationSet set = new AnimationSet(true);		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		set.addAnimation(alphaAnimation);
		
		ScaleAnimation sa=new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(sa);
		
		
		set.setDuration(300);
		iv.startAnimation(set);
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        setContentView(R.layout.testview_action);
        findViews();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		nScreenWidth = metrics.widthPixels;
		nScreenHeight = metrics.heightPixels;
		
		loadBackground();
		
		AddWatermark();
		AddButtons();
		// AddButtons placed touchBackview on top of everything, so the buttons are raised here to
		// keep their clicks from being swallowed.
		backBtn.bringToFront();
		failBtn.bringToFront();
		helpBtn.bringToFront();
		timeBtn.bringToFront();
		
		backBtn.setOnClickListener(backBtnListener);
		failBtn.setOnClickListener(failBtnListener);
		timeBtn.setOnClickListener(helpBtnListener);
		
		
		finishWithResult();
		// The null check keeps this activity instance to a single loop thread.
		if(t==null){
        	t=new Thread(task);
        	t.start();
        }
		
		
    }
    
    
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		backgroundBitmap.recycle();
		backgroundBitmap=null;
		
	}
	
	
	 @Override
	 protected void onStart() {
	    	super.onStart();
	    	// The toast shows on every onStart, including when the activity returns from the
	    	// background.
	    	Toast.makeText(this, R.string.LOCALIZE_DEADZONETEST_TOAST, Toast.LENGTH_LONG).show();
	    }
	
	
}
