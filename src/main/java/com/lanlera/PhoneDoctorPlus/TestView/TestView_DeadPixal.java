/*
 * Runs a dead-pixel check inside one full-screen activity. onCreate reads the display size and
 * then builds, in order, a bottom watermark, a two-row result table, a play button, an off-screen
 * progress bar and two hidden full-screen colour layers. InitTable stores bottomHeight and
 * panelWidth, and later builders and InitResult read them, so that order matters. The
 * package-visible methods cover stage switching (InitResult), touch hits (findHitPixel,
 * addTouchRing) and animations (moveHighlight, startProgressAnimation, exitAnimation). Each
 * listener, handler and runnable helper is constructed with a reference to this activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import java.util.Random;

/**
 * Dead-pixel test screen. testStage steps through a black full-screen stage (0), a white one
 * (1) and the end (2). Each coloured stage scatters three contrasting dots and reports into a
 * two-row result table.
 */
public class TestView_DeadPixal extends Activity {
	
	/**
	 * InitTable sets topOffset, bottomHeight, leftMargin, panelWidth and panelHeight, and
	 * InitProgressBar sets indicatorWidth. addPlayBtn and InitProgressBar read bottomHeight again,
	 * so InitTable must run before them.
	 */
	private int topOffset;
	private int bottomHeight;
	private int indicatorWidth;
	private int leftMargin;
	private int panelWidth;
	private int panelHeight;
	
	private Bitmap backgroundBitmap;
	private ImageView background;
	private ImageButton backBtn;
	
	/**
	 * Holds the three dots of the current stage. initPoints fills it, and removeAllBalls sets it
	 * back to null between stages.
	 */
	private ImageView [] deadPixelViews;
	
	FrameLayout rootLayout;
	
	ImageButton resultBtn;
	ImageView [] passedIcon;
	TextView [] result_txt;
	ImageView [] background_txt;
	private ImageView dummyBack;
	
	ProgressBar progressBar;
	
	FrameLayout progressBarLayout;
	private ImageView progressBarBody;
	private ImageView progressBarIndicator;
	TextView progressBarTitle;
	
	/**
	 * Ring images added by addTouchRing; touchBtnIndex counts the slots in use and stops growing
	 * at 10.
	 */
	ImageView [] touchRings;
	
	int touchBtnIndex=0;
	
	int nScreenWidth;
	private int nScreenHeight;
	/**
	 * pointsPos[0][i] and pointsPos[1][i] are the x and y of dot i, as its top-left margin inside
	 * rootLayout. pointsFound[i] turns true once findHitPixel matches dot i, so each dot counts
	 * only once.
	 */
	int [][] pointsPos;
	boolean []pointsFound;
	
	ImageView tf_bk;
	ImageView blackImg;
	ImageView whiteImg;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * Stays -1 until a stage starts; InitResult expects 0, 1 or 2 here when it is called.
	 */
	int testStage=-1;
	
	/**
	 * Both rows start as passed. At the next stage change, InitResult swaps a row's icon to the
	 * failed image only when that row's flag is false.
	 */
	boolean item0Passed=true;
	boolean item1Passed=true;
	
	float stageTimer=10.0f;
	
	Thread workerThread=null;
	
	Handler  handler = new DeadPixelHandler(this);
	Runnable timerTask=new DeadPixelLoopRunnable(this);

	private View.OnClickListener backBtnListener = new DeadPixelBackListener(this);
	
	private View.OnClickListener failBtnListener = new DeadPixelResultClickListener(this);
	
	View.OnTouchListener touchLis=new DeadPixelTouchListener(this);
	
	private void findViews() {
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);

		background = (ImageView) findViewById(R.id.background);

		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backBtnListener);
	}

	/**
	 * Scales the indicator horizontally from its left edge. Its layout width is 1 px, so the scale
	 * factors are pixel widths: with indicatorWidth 830, iFrom 0.5 and iTo 0.6, it grows from 415
	 * to 498 px. Fill-after holds the iTo width once the 300 ms run ends.
	 */
	void startProgressAnimation(float iFrom, float iTo) {
    	ScaleAnimation mSAnim = new ScaleAnimation(
    			iFrom*indicatorWidth, iTo*indicatorWidth,
    			                       1,1,
    			                       Animation.RELATIVE_TO_SELF, 0,
    			                       Animation.RELATIVE_TO_SELF, 0);
    	mSAnim.setDuration(300);
    	mSAnim.setRepeatCount(0);
    	mSAnim.setFillAfter(true);
    	mSAnim.setAnimationListener(new DeadPixelAnimEndListener(this));
    	progressBarIndicator.startAnimation(mSAnim);
    }
	
	// Slides the highlight down to the next table row, or hides it after the last row.
	final void moveHighlight(int item) {
		// The slide distance is the measured height of the row just finished. item must be at
		// least 1, or this index is -1.
		float distance = result_txt[item-1].getMeasuredHeight();
		if (item >= 2) {
			tf_bk.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			Animation moveAnim = new TranslateAnimation(0, 0, 0, distance);
			moveAnim.setDuration(500);
			moveAnim.setRepeatCount(0);
			// Without fill-after, the highlight snaps back to its laid-out spot when the 500 ms
			// slide ends. DeadPixelSlideListener receives item for that moment.
			moveAnim.setFillAfter(false);
			moveAnim.setAnimationListener(new DeadPixelSlideListener(this, item));
			tf_bk.startAnimation(moveAnim);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void loadBackground() {
		// The decoded bitmap is kept in a field so that onDestroy can recycle it.
		backgroundBitmap = DeviceUtil.decodeRawBitmap(TestView_DeadPixal.this,R.drawable.checkup_bg);
		background.setImageBitmap(backgroundBitmap);
	}
	
	// Places three dots at random positions, each at least nThresholdLength away from the others.
	private void initPoints(int type) {
		// A fifth of the screen width serves both as the minimum spacing between dots and as the
		// edge band the dots avoid.
		int nThresholdLength = nScreenWidth/5;
		deadPixelViews = new ImageView[3];
		
		pointsPos = new int[2][3];
		pointsFound = new boolean[3];
		Random r = new Random();
		int i = 0;
		
		int xx = 0;
		int yy = 0;
		boolean valid = true;
		while (i < 3) {
			// With nScreenWidth 1080, the spacing is 216, so x = nextInt(648) + 108 lands in
			// 108..755. y uses the same 216 against the height, and nextInt throws unless the
			// height exceeds 432.
			xx = r.nextInt(nScreenWidth-nThresholdLength*2)+nThresholdLength/2;
			yy = r.nextInt(nScreenHeight-nThresholdLength*2)+nThresholdLength/2;
			valid = true;
			// A candidate that lies too close to any accepted dot is dropped and redrawn, so the
			// loop runs until three dots fit.
			for( int j = 0; j < i; ++j) {
				int rx = Math.abs(xx - pointsPos[0][j]);
				int ry = Math.abs(yy - pointsPos[1][j]);
				if (Math.pow(rx*rx+ry*ry,0.5)<nThresholdLength) {
					valid = false;
					break;
				}
				
			}
			
			if (valid) {
				pointsFound[i] = false;
				pointsPos[0][i] = xx;
				pointsPos[1][i] = yy;
				deadPixelViews[i] = new ImageView(this);
				// Stage 0 paints white dots over the black layer, and any other type paints black
				// dots over the white layer, so each dot contrasts with its backdrop.
				if (type == 0 ) {
					deadPixelViews[i].setBackgroundColor(Color.WHITE);
				}else {
					deadPixelViews[i].setBackgroundColor(Color.BLACK);
				}
				
				// The side is widthPixels*2/density/240 px, for example 1080*2/3/240 = 3 px on a
				// density-3 screen. The int cast truncates the result.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 2.0f/metrics.density/240.0f), (int) (metrics.widthPixels * 2.0f/metrics.density/240.0f));
			    lp.leftMargin = xx;
			    lp.topMargin = yy;
				// InitResult brings the colour layer to front before calling this, so dots added
				// now draw above it.
				rootLayout.addView(deadPixelViews[i], lp);
				++i;
			}
		}
	}
	
	/**
	 * Returns the index of the first unfound dot within nScreenWidth/8 px of (x, y) and marks it
	 * found, or returns -1. On a 1080 px wide screen the radius is 135, so a tap at (300, 400)
	 * matches a dot at (380, 450), about 94 px away, but not one at (450, 500), about 180 px away.
	 */
	int findHitPixel(int x, int y) {
		for (int i = 0; i < 3; ++i) {
			if (pointsFound[i] == false) {
				int rx = pointsPos[0][i] - x;
				int ry = pointsPos[1][i] - y;
				double d = Math.pow(rx*rx+ry*ry,0.5);
				// nScreenWidth/2/4 uses integer division, so the radius is truncated to whole
				// pixels.
				if (d < nScreenWidth/2/4) {
					pointsFound[i] = true;
					return i;
				}
			}
		}
		
		return -1;
		
	}
	
	
	/**
	 * Builds the result panel as a RelativeLayout. It holds a header and two rows chained by id,
	 * each row with its own background box and a hidden pass/fail icon. Row 0 also carries the
	 * hidden highlight tf_bk and a spinner, and a filler box takes up the leftover height.
	 */
	private void InitTable(){
		RelativeLayout curLayout;
		curLayout = new RelativeLayout(this);

		// On a 1920x1080 screen this gives topOffset 160, bottomHeight 548, leftMargin 54,
		// panelWidth 972 and panelHeight 1212.
		topOffset = nScreenHeight/12;
		bottomHeight = nScreenHeight*2/7;
		leftMargin = nScreenWidth*10/100/2;
		panelWidth =  nScreenWidth*90/100;
		panelHeight = nScreenHeight-topOffset-bottomHeight;
		
		int tableTopY = 0;
			
		TextView tableHead = new TextView(this);
		tableHead.setText(DeviceUtil.getStringResId(this, "LOCALIZE_DEADPIXELTEST_TABLEHEAD"));
		tableHead.setPadding(20, 25, 20, 25);
		// The fixed id lets later views refer to the header. The rows get 100001 and 100002
		// through lastAddedView + 1.
		tableHead.setId(100000);
		tableHead.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceUtil.dpToPx(metrics, 11));
		tableHead.setTextColor(0xff446d8c);
		RelativeLayout.LayoutParams lp_test = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		curLayout.addView(tableHead, lp_test);
			
			
		ImageView panelBack = new ImageView(this);
		panelBack.setScaleType(ScaleType.FIT_XY);
		panelBack.setBackgroundColor(Color.TRANSPARENT);
		panelBack.setImageResource(R.drawable.checkup_white_box_body_with_line);
		// The header box takes its height from DeviceUtil.measureTextHeight at panelWidth and
		// aligns to the header's top. bringToFront below keeps the header text above the box.
		RelativeLayout.LayoutParams lp_panelBack = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, tableHead, panelWidth));
		lp_panelBack.addRule(RelativeLayout.ALIGN_TOP, tableHead.getId());
		curLayout.addView(panelBack, lp_panelBack);
		
		// tableTopY adds up the used height so that the filler box can take whatever remains of
		// panelHeight.
		tableTopY +=tableHead.getMeasuredHeight();
	
		tableHead.bringToFront();
		
		result_txt = new TextView[2];
		background_txt = new ImageView[2];
		passedIcon=new ImageView[2];
		
		int lastAddedView = tableHead.getId();
		for (int i = 0; i < 2; ++i) {
					
			result_txt[i] = new TextView(this);
			result_txt[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_DEADPIXELTEST_ITEM0"+Integer.toString(i+1)));
			result_txt[i].setPadding(120, 25, 20, 25);
			result_txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceUtil.dpToPx(metrics, 11));
			result_txt[i].setTextColor(0xff446d8c);
			result_txt[i].setId(lastAddedView + 1);

			RelativeLayout.LayoutParams lp_result_txt = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

						
			// Each row sits BELOW the previous view's id, first the header and then row 0, which
			// gives a vertical list.
			lp_result_txt.addRule(RelativeLayout.BELOW, lastAddedView);
					
			curLayout.addView(result_txt[i], lp_result_txt);

			// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight holds a value before
			// layout. That height feeds tableTopY and the icon margins.
			result_txt[i].measure(0, 0);
			
			int id = tableHead.getId();
			// Only row 0 gets the highlight. It is added before that row's box, so the box draws
			// over it in z-order, and it starts GONE.
			if (i==0) {
				tf_bk = new ImageView(this);
				tf_bk.setScaleType(ScaleType.FIT_XY);
				tf_bk.setBackgroundColor(Color.TRANSPARENT);
				tf_bk.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, result_txt[i], panelWidth));
				lp_back.addRule(RelativeLayout.ALIGN_TOP, result_txt[i].getId());
				curLayout.addView(tf_bk, lp_back);
				
				tf_bk.setVisibility(View.GONE);
			}
			background_txt[i] = new ImageView(this);
			background_txt[i].setScaleType(ScaleType.FIT_XY);
			background_txt[i].setBackgroundColor(Color.TRANSPARENT);
			background_txt[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, result_txt[i], panelWidth));
			lp_back.addRule(RelativeLayout.ALIGN_TOP, result_txt[i].getId());
			curLayout.addView(background_txt[i], lp_back);
			// Lifts the text above the box that was added after it.
			result_txt[i].bringToFront();
					
			lastAddedView = result_txt[i].getId();
			tableTopY +=result_txt[i].getMeasuredHeight();
			 
			passedIcon[i]=new ImageView(this);
			passedIcon[i].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcon[i].setBackgroundColor(Color.TRANSPARENT);
			passedIcon[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is a square half the measureTextHeight value on each side, inset on the
			// left and top by a quarter of the text's measured height.
			RelativeLayout.LayoutParams lp_p = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, result_txt[i], panelWidth)/2,DeviceUtil.measureTextHeight(this, result_txt[i], panelWidth)/2);
			lp_p.addRule(RelativeLayout.ALIGN_TOP, result_txt[i].getId());
			lp_p.leftMargin=result_txt[i].getMeasuredHeight()/4;
			lp_p.topMargin=result_txt[i].getMeasuredHeight()/4;
			
			passedIcon[i].setVisibility(View.GONE);
			
			curLayout.addView(passedIcon[i], lp_p);
			if (i == 0) {
				progressBar=new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				
				// The spinner reuses row 0's icon LayoutParams, so it occupies the same square as
				// passedIcon[0].
				curLayout.addView(progressBar, lp_p);
			}
		}
		
		// For example, panelHeight 1212 with rows totalling 300 px leaves a 912 px filler. Zero or
		// less leaves dummyBack null, which InitResult checks for.
		int dlth=panelHeight-tableTopY;
		
		if(dlth>0){
			dummyBack = new ImageView(this);
			dummyBack.setScaleType(ScaleType.FIT_XY);
			dummyBack.setBackgroundColor(Color.TRANSPARENT);
			dummyBack.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dlth);
			lp_back.addRule(RelativeLayout.BELOW, lastAddedView);
			curLayout .addView(dummyBack, lp_back);
		}
		// The panel starts topOffset below the top and leftMargin from the left, which leaves the
		// bottom bottomHeight pixels free.
		FrameLayout.LayoutParams params=new  FrameLayout .LayoutParams(panelWidth, panelHeight);
		params.gravity = Gravity.START | Gravity.TOP;
		params.leftMargin = leftMargin;
		params.topMargin = topOffset;
		rootLayout.addView(curLayout,params);
		
	}	
	
	
	private void addPlayBtn() {

		int buttonWidth = nScreenWidth*2/9;
		resultBtn= new ImageButton(this);
		resultBtn.setScaleType(ScaleType.FIT_XY);
		resultBtn.setBackgroundColor(Color.TRANSPARENT);
		resultBtn.setPadding(0, 0, 0, 0);
		resultBtn.setImageResource(R.drawable.checkup_play_btn);
		
		// This centres the square in the bottom band: on 1080x1920, buttonWidth is 240 and the top
		// is 1920 - (240+548)/2 = 1526.
		int blockTopY = nScreenHeight-(buttonWidth+bottomHeight)/2;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
		lp.gravity = Gravity.START | Gravity.TOP;
		lp.leftMargin = (nScreenWidth-buttonWidth)/2;
		lp.topMargin = blockTopY;
		
		rootLayout.addView(resultBtn, lp);

		resultBtn.setOnClickListener(failBtnListener);
		
	}
	
	private void InitProgressBar(){
		// The bar is 80% of the screen width and an eighth of that tall. On 1080 px that is
		// 864x108 with a 17 px margin, giving indicatorWidth 830.
		int width = nScreenWidth*8/10;
		int height = width/8;
		int progressMargin = width/50;
		
		progressBarLayout = new FrameLayout(this);
		
		progressBarBody = new ImageView(this);
		progressBarIndicator = new ImageView(this);
		progressBarTitle = new TextView(this);

		
		indicatorWidth = width-progressMargin*2;
		
		progressBarBody.setScaleType(ScaleType.FIT_XY);
		progressBarBody.setBackgroundColor(Color.TRANSPARENT);
		progressBarBody.setImageResource(R.drawable.checkup_progress_indicator);
		progressBarIndicator.setScaleType(ScaleType.FIT_XY);
		progressBarIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressBarIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);
		progressBarTitle.setText("0%");
		progressBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceUtil.dpToPx(metrics, 14));
		progressBarTitle.setTextColor(0xff446d8c);
		progressBarTitle.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams lp_back = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		progressBarLayout.addView(progressBarBody, lp_back);
		
		FrameLayout.LayoutParams lp_indicator = new FrameLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
		// This inset matches the margin subtracted twice in indicatorWidth, so a full-scale
		// indicator spans the body between the two margins.
		lp_indicator.leftMargin = progressMargin;
		progressBarLayout.addView(progressBarIndicator, lp_indicator);
		
		FrameLayout.LayoutParams lp_back_text = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp_back_text.gravity=Gravity.CENTER;
		progressBarLayout.addView(progressBarTitle,lp_back_text);
		
    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
    	lp.gravity = Gravity.START | Gravity.TOP;
		// Subtracting nScreenWidth puts the bar one screen width left of its centred spot. Moving
		// it right by nScreenWidth, as exitAnimation's translation does, brings it back to
		// where the play button sits.
		lp.leftMargin = (nScreenWidth-width)/2-nScreenWidth;
		// Uses the same bottom-band centring as the play button: height 108 and bottomHeight 548
		// on a 1920 px screen put the top at 1592.
		lp.topMargin = nScreenHeight-(height+bottomHeight)/2;
    	
    	rootLayout.addView(progressBarLayout, lp);
    	
	}
	
	private void InitTF(){
		// The watermark is three fifths of the width and a quarter as tall. Its left margin of
		// nScreenWidth/5 centres it horizontally, and it sits flush with the bottom edge.
		int width = nScreenWidth*3/5;
		int height = width/4;
		
		int tablelefty=nScreenWidth/5;
		int tabletopy=nScreenHeight-height;
		
		ImageView watermark = new ImageView(this);
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(TestView_DeadPixal.this,R.drawable.checkup_watermark));
		FrameLayout.LayoutParams lp_test = new FrameLayout.LayoutParams(width, height);
		lp_test.gravity = Gravity.START | Gravity.TOP;
		lp_test.leftMargin = tablelefty;
		lp_test.topMargin = tabletopy;
		
	
		rootLayout.addView(watermark, lp_test);
		
	}
	
	private void InitTest(){
		
		// Solid full-screen layers for the two stages. They are added above the table and buttons
		// and stay GONE until InitResult shows one and brings it to front.
		blackImg = new ImageView(this);
		whiteImg = new ImageView(this);
		blackImg.setBackgroundColor(Color.BLACK);
		whiteImg.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.addView(blackImg, lp);
		rootLayout.addView(whiteImg, lp);
		
    	blackImg.setVisibility(View.GONE);
    	whiteImg.setVisibility(View.GONE);
    	
	}
	
	/**
	 * The null checks make this do nothing before the first initPoints or after an earlier call.
	 */
	private void removeAllBalls() {
		if (deadPixelViews != null) {
			for (int i = 0; i < 3; i++) {
				if (deadPixelViews[i] != null) {
					rootLayout.removeView(deadPixelViews[i]);
					deadPixelViews[i] = null;
				}
			}
			
		}
		deadPixelViews = null;
	}
	
	/**
	 * Runs after testStage has been advanced. Stages 1 and 2 remove the previous layer from
	 * rootLayout for good, and the previous stage's flag decides whether its row shows the failed
	 * icon.
	 */
	final void InitResult() {
		switch (testStage) {
		case 0:
			blackImg.bringToFront();
			blackImg.setOnTouchListener(touchLis);
			blackImg.setVisibility(View.VISIBLE);
			initPoints(testStage);
			break;
		case 1:
			removeAllBalls();
			rootLayout.removeView(blackImg);
			whiteImg.bringToFront();
			whiteImg.setOnTouchListener(touchLis);
			whiteImg.setVisibility(View.VISIBLE);
			initPoints(testStage);
			if (item0Passed == false)
				passedIcon[0].setImageResource(R.drawable.checkup_failed_item);
			break;
		case 2:
			removeAllBalls();
			rootLayout.removeView(whiteImg);
			if (item1Passed == false)
				passedIcon[1].setImageResource(R.drawable.checkup_failed_item);
			break;

		}

		// Reveals the icon of the row just finished (testStage-1) and resizes that row's box to
		// the measured text height.
		if (testStage != 0) {
			if (testStage <= 2) {
				passedIcon[testStage-1].setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)background_txt[testStage-1].getLayoutParams();
				// dh1 is how much the finished row's box grows. The filler shrinks by the same
				// amount so the panel keeps its height: a box going from 100 to 130 px shrinks a
				// 400 px filler to 370. If the result is negative, setLayoutParams is skipped.
				int dh1 = DeviceUtil.measureTextHeight(this, result_txt[testStage-1], panelWidth) - lp.height;
				lp.height = DeviceUtil.measureTextHeight(this, result_txt[testStage-1], panelWidth);
				background_txt[testStage-1].setLayoutParams(lp);
				if (dh1 > 0 && dummyBack != null) {

					
					lp = (RelativeLayout.LayoutParams)dummyBack.getLayoutParams();
					lp.height -= dh1;
					if (lp.height >= 0)
						dummyBack.setLayoutParams(lp);
				}
			}
		}
	}
	
    final void exitAnimation() {
		// One animation object moves both views right by a screen width at the same time. The play
		// button slides off to the right, and without fill-after both views revert to their layout
		// positions after 500 ms.
		Animation flipHorizontalAnimation = new TranslateAnimation(0, nScreenWidth, 0, 0);
		flipHorizontalAnimation.setDuration(500);
		flipHorizontalAnimation.setRepeatCount(0);
		flipHorizontalAnimation.setFillAfter(false);
        flipHorizontalAnimation.setAnimationListener(new DeadPixelFlipListener(this));
		resultBtn.startAnimation(flipHorizontalAnimation);
		progressBarLayout.startAnimation(flipHorizontalAnimation);
    	
    }
    
    
    @Override
	public void onBackPressed(){
		// Goes back to MainActivity with ITEM_ID 2 and finishes, in place of the default back
		// behaviour.
		Intent intent=new Intent();
		intent.setClass(TestView_DeadPixal.this, MainActivity.class);
		intent.putExtra("ITEM_ID", 2);
		startActivity(intent);
		TestView_DeadPixal.this.finish();
		
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        setContentView(R.layout.testview_table);
        findViews();
        loadBackground();
		// The screen size must be known before any Init* builder runs, because each one sizes its
		// views from nScreenWidth and nScreenHeight.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		nScreenWidth = metrics.widthPixels;
		nScreenHeight = metrics.heightPixels;
		
		
		InitTF();
		InitTable();
		addPlayBtn();
		InitProgressBar();
		InitTest();
		// Allocated here, but only addTouchRing fills the slots.
		touchRings = new ImageView[10];
    }
    
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Recycled after super.onDestroy. The background view still references the bitmap, so
		// nothing may draw it after this point.
		backgroundBitmap.recycle();
		backgroundBitmap=null;
		
	}
	
	/**
	 * Adds a ring nScreenWidth/4 px square centred on (cx, cy): on a 1080 px screen it is 270 px,
	 * with margins cx-135 and cy-135. Once ten rings exist, further calls do nothing.
	 */
	final void addTouchRing(int cx, int cy) {
		int CIRCLE_SIZE = nScreenWidth/4;
    	if(touchBtnIndex<10){
    		touchRings[touchBtnIndex]=new ImageView(this);
    		
    		Bitmap bitmap=DeviceUtil.decodeRawBitmap(TestView_DeadPixal.this,
			R.drawable.checkup_touch_circle_ring);
    		touchRings[touchBtnIndex].setImageBitmap(bitmap);
    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CIRCLE_SIZE, CIRCLE_SIZE);
    		lp.leftMargin = -CIRCLE_SIZE/2+cx;
    		lp.topMargin = -CIRCLE_SIZE/2+cy;
    		
    		rootLayout.addView(touchRings[touchBtnIndex], lp);
    		
    		touchBtnIndex++;
    	}
	}
}
