/*
 * Builds a full-screen phone-spec check screen on top of the testview_table layout: a background
 * image, a watermark, a table with a header and five item rows, a centered play button and a
 * progress bar that starts one screen width off to the left. onCreate runs the build steps in a
 * fixed order, because later steps read screenWidth, screenHeight, bottomOffset and totalLayout
 * set by earlier ones. The package-private fields such as currentItem, itemLabels, handler and
 * updateTask are shared with the listener, handler and runnable objects built with this activity.
 * currentItem counts the steps: step 0 collects device data, and steps 1 to 5 each write one
 * result into a row and show that row's passed icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceNameUtil;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 이 클래스는 폰 스팩 정보를 기록해 놓은 테이블을 생성후 표시하고 런링 애니메이션을 처리한다.
 * 
 */
public class TestView_SPEC extends Activity {

	/**
	 * Root FrameLayout from the layout; every view built in code is added here with TOP|START
	 * gravity and placed by pixel margins.
	 */
	private FrameLayout totalLayout;
	
	private ImageButton backButton;
	ImageButton playButton;
	
	/**
	 * Set by measureScreen, so it must run before any build method that sizes views from the
	 * screen.
	 */
	int screenWidth;
	private int screenHeight;
	/**
	 * Filled once by measureScreen and reused for dp-to-pixel text sizes, the resolution string
	 * and the analytics tracker.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	
	private ImageView backgroundView;
	/**
	 * Kept in a field so onDestroy can recycle the decoded bitmap.
	 */
	private Bitmap backgroundBitmap;
	
	/**
	 * Set in buildTable to 90% of screen width and passed to measureTextHeight as the width that
	 * row text is measured at.
	 */
	private int contentWidth;
	private int contentHeight;
	
	private int leftOffset;
	private int topOffset;
	/**
	 * Height of the band under the table, where the play button and progress bar are centered
	 * vertically.
	 */
	private int bottomOffset;

	/**
	 * Five rows; index i shows the result of step i+1 in updateItemResult.
	 */
	TextView [] itemLabels;
	ImageView [] passedIcons;
	
	ProgressBar progressBar;
	
	/**
	 * A single highlight aligned to the first row, moved down the table by slideOutItem.
	 */
	ImageView highlightView;
	private ImageView [] rowBoxes;
	/**
	 * Filler under the last row; it stays null when the rows already take up the full content
	 * height.
	 */
	private ImageView dummyBox;
	
	/**
	 * Step counter: -1 before the run starts, 0 for device data collection, and 1 to 5 for writing
	 * rows 0 to 4.
	 */
	int currentItem = -1;
	
	FrameLayout progressLayout;
	private ImageView progressIndicator;
	private ImageView progressCenter;
	TextView percentText;
	
	/**
	 * Pixel width of the bar's inner track, the full width minus a margin on each side;
	 * scaleProgressBar multiplies its fractions by this value.
	 */
	private int progressWidth;

	boolean passed = true;
	
	String deviceName;
	String boardName;
	private String resolution;
	private String osVersion;
	private String bootTime;
	private String uptime;
	
	float scale = 1.0f;
	
	Thread checkThread = null;

	/**
	 * Bound to this activity at construction, so it exists before onCreate runs.
	 */
	Handler handler = new SpecProgressHandler( this );	
	
	Runnable updateTask = new SpecProgressRunnable(this);

	private void bindViews() {
		totalLayout = (FrameLayout)findViewById(R.id.totalLayout);
		backgroundView = (ImageView)findViewById(R.id.background);
		backButton = (ImageButton)findViewById(R.id.backBtn);
	}

	/********************************************************************************
	 * progress 의 중앙 표시기 크기를 scale 을 이용해서 Animation 처리한다. 
	 */
	final void scaleProgressBar(float start, float end) {
		// progressCenter is laid out 1 px wide, so an X scale factor of progressWidth*fraction
		// stretches it to that many pixels, pivoting on its left edge. With progressWidth 830,
		// start 0.2 and end 0.4, it grows from 166 to 332 px; setFillAfter keeps the final width
		// once the animation ends.
		ScaleAnimation animation = new ScaleAnimation(progressWidth*start, progressWidth*end, 1.f, 1.f, ScaleAnimation.RELATIVE_TO_SELF, 0.f, ScaleAnimation.RELATIVE_TO_SELF, 0.f);
		animation.setDuration(300);
		animation.setRepeatCount( 0 );
		animation.setFillAfter(true);
		animation.setAnimationListener( new SpecHideAnimationListener( this ) );
		progressCenter.startAnimation(animation);
	}
	
	/********************************************************************************
	 * 하이라이트를 다음 행으로 이동하는 애니메이션을 시작한다. 마지막 항목이면 하이라이트를 숨긴다. 
	 */
	final void slideOutItem(final int itemIndex) {
		// Moves the highlight down by the measured height of row itemIndex-1, so itemIndex must be
		// at least 1.
		float y0 = itemLabels[itemIndex-1].getMeasuredHeight();
		float y1 = y0;
		
		// no slide for last item.
		if (itemIndex >= 5) {
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			TranslateAnimation animation = new TranslateAnimation(0.f, 0.f, 0.f, y1);
			animation.setDuration(500);
			animation.setRepeatCount( 0 );
			// Without fill-after, the highlight returns to its laid-out position when the
			// animation ends.
			animation.setFillAfter(false);
			animation.setAnimationListener( new SpecMoveAnimationListener( this, itemIndex ) );
			highlightView.startAnimation(animation);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/********************************************************************************
	 * 배경 이미지를 불러와 표시한다.
	 */
	private void loadBackground() {
		// The bitmap is decoded once and held in backgroundBitmap until onDestroy recycles it.
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	/********************************************************************************
	 * 화면 크기를 구한다. 
	 */
	private void measureScreen() {
		// Reads the full display size; onCreate has already asked for a full-screen window.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	/********************************************************************************
	 * 스팩 항목 테이블을 생성한다. 
	 */
	private void buildTable() {
		// Create table element info.
		RelativeLayout table = new RelativeLayout(this);
		
		// Example for 1080x1920: topOffset 160, bottomOffset 3840/7 = 548, leftOffset
		// 1080*10/100/2 = 54, contentWidth 972, contentHeight 1920-160-548 = 1212.
		topOffset = screenHeight / 12;
		bottomOffset = (int)(screenHeight * 2 / 7);
		leftOffset = screenWidth * 10 / 100 / 2;
		
		contentWidth = screenWidth * 90 / 100;
		contentHeight = screenHeight - topOffset - bottomOffset;
		
		// Adds up the measured header and row heights, so the leftover space can go to dummyBox.
		int td = 0;
		
		TextView topLabel = new TextView(this);
		topLabel.setText(DeviceUtil.getStringResId(this, "LOCALIZE_SPECTEST2_TABLEHEAD"));
		topLabel.setPadding(20, 25, 20, 25);
		// The header takes id 100000 and each row takes the previous id plus one (100001 to
		// 100005); the BELOW and ALIGN_TOP rules rely on these ids.
		topLabel.setId(100000);
		topLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
		topLabel.setTextColor(0xff446d8c);
		table.addView(topLabel, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		ImageView topBox = new ImageView(this);
		topBox.setScaleType(ScaleType.FIT_XY);
		topBox.setBackgroundColor(Color.TRANSPARENT);
		topBox.setImageResource(R.drawable.checkup_white_box_body_with_line);
		// The box behind the header is sized from the text height at contentWidth and aligned to
		// the label's top; bringToFront then draws the text over the box.
		RelativeLayout.LayoutParams topBoxLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.measureTextHeight(this, topLabel, contentWidth));
		topBoxLp.addRule(RelativeLayout.ALIGN_TOP, topLabel.getId());
		table.addView(topBox, topBoxLp);
		
		td += topLabel.getMeasuredHeight();
		topLabel.bringToFront();
		
		itemLabels = new TextView[5];
		passedIcons = new ImageView[5];
		rowBoxes = new ImageView[5];
		
		int id = topLabel.getId();
		for (int i=0; i<5; i++) {
			itemLabels[i] = new TextView(this);
			// The string keys run from LOCALIZE_SPECTEST2_ITEM01 to ITEM05 through i+1.
			itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_SPECTEST2_ITEM0" + Integer.toString(i+1)));
			// The wide left padding leaves room for the passed icon or spinner at the row's left
			// edge.
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
			itemLabels[i].setTextColor(0xff446d8c);
			itemLabels[i].setId(id+1);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Each row sits below the view with the previous id, which chains the rows under the
			// header.
			lp.addRule(RelativeLayout.BELOW, id);
			
			table.addView(itemLabels[i], lp);
			// measure(0,0) measures with no size limits, so getMeasuredHeight has a value before
			// any layout pass.
			itemLabels[i].measure(0, 0);

			topLabel.getId();
			
			// The highlight is created only once, aligned to the first row, and stays hidden until
			// the run shows it.
			if (i == 0) {
				highlightView = new ImageView(this);
				highlightView.setScaleType(ScaleType.FIT_XY);
				highlightView.setBackgroundColor(Color.TRANSPARENT);
				highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
				rlp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				table.addView(highlightView, rlp);
				highlightView.setVisibility(View.GONE);
			}
			
			rowBoxes[i] = new ImageView(this);
			rowBoxes[i].setScaleType(ScaleType.FIT_XY);
			rowBoxes[i].setBackgroundColor(Color.TRANSPARENT);
			rowBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams rowBoxLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
			rowBoxLp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			table.addView(rowBoxes[i], rowBoxLp);
			itemLabels[i].bringToFront();
			
			// Carries this row's id forward, so the next row, and after the loop dummyBox, are
			// placed below it.
			id = itemLabels[i].getId();

			td += itemLabels[i].getMeasuredHeight();
		
			passedIcons[i] = new ImageView(this);
			passedIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcons[i].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is a square half the row box height, inset a quarter of the row height from
			// the top-left. For an 80 px row it is 40 px square at (20, 20), which centers it
			// vertically.
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2);
			lp3.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			lp3.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			lp3.topMargin = itemLabels[i].getMeasuredHeight() / 4;
			passedIcons[i].setVisibility(View.GONE);
			table.addView(passedIcons[i], lp3);
		
			// The spinner reuses the first row's icon LayoutParams object, so it takes exactly the
			// same spot as that icon.
			if (i== 0){
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				table.addView(progressBar, lp3);
			}
		}
		
		// Example: contentHeight 1212 with six 80 px rows (td 480) leaves a 732 px filler. A zero
		// or negative remainder adds no filler.
		int remain = contentHeight - td;
		if (remain > 0) {
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(Color.TRANSPARENT);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams rbLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, remain);
			rbLp.addRule(RelativeLayout.BELOW, id);
			table.addView(dummyBox, rbLp);
		}
		
		// The table is sized to the content area and offset to leave the top margin and the bottom
		// band.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		flp.gravity = Gravity.TOP | Gravity.START;
		flp.leftMargin = leftOffset;
		flp.topMargin = topOffset;
		totalLayout.addView(table, flp);
	}
	
	/********************************************************************************
	 * 플레이 버튼을 생성한다.
	 */
	private void buildPlayButton() {
		// Square button 2/9 of screen width. For 1080x1920, w = 240, leftMargin = 420, topMargin =
		// 1920 - (240+548)/2 = 1526, so its center (1646) is the middle of the 548 px bottom band.
		int w = screenWidth * 2 / 9;
		
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, w);
		flp.gravity = Gravity.START | Gravity.TOP;
		flp.leftMargin = (screenWidth - w) / 2;
		flp.topMargin = screenHeight - (w+bottomOffset)/2;
		totalLayout.addView(playButton, flp);
		
		// playClickListener is a field initializer, so it is already set when onCreate runs.
		playButton.setOnClickListener( playClickListener );
	}
	
	/********************************************************************************
	 * 진행률 표시줄과 퍼센트 텍스트를 생성한다. 처음에는 화면 왼쪽 밖에 둔다.
	 */
	private void buildProgress() {
		// For 1080 px width: bar 864x108, side margin 17, so progressWidth is 864 - 34 = 830.
		int w = screenWidth * 8 / 10;
		int h = w / 8;
		int m = w / 50;
		
		progressLayout = new FrameLayout(this);
		progressIndicator = new ImageView(this);
		progressCenter = new ImageView(this);
		percentText = new TextView(this);
		
		progressWidth = w - m*2;
		
		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);
		
		progressCenter.setScaleType(ScaleType.FIT_XY);
		progressCenter.setBackgroundColor(Color.TRANSPARENT);
		progressCenter.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		percentText.setTextColor(0xff446d8c);
		percentText.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressLayout.addView(progressIndicator, lp);
		
		// The center bar starts 1 px wide at the left margin; scaleProgressBar widens it by
		// scaling.
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		lp2.leftMargin = m;
		progressLayout.addView(progressCenter, lp2);
		
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp3.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, lp3);
		
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, h);
		flp.gravity = Gravity.START | Gravity.TOP;
		// Subtracting screenWidth puts the bar one screen width to the left of its centered
		// position, off screen (108 - 1080 = -972 for a 1080 px screen).
		flp.leftMargin = (screenWidth - w) / 2 - screenWidth;
		// Centered vertically in the bottom band in the same way as the play button.
		flp.topMargin = screenHeight - (h+bottomOffset)/2;
		totalLayout.addView(progressLayout, flp);
	}
	
	/********************************************************************************
	 * 워터마크를 화면 하단에 표시한다.
	 */
	private void buildWatermark() {
		int w = screenWidth * 3 / 5;		// Watermark width should be 60%.
		int h = w / 4;				// Watermark height is 1/4 of its width.
		int x = screenWidth / 5;		// Watermark left should be 1/5.
		int y = screenHeight - h;		// Watermark top should be bottomed.
		
	
		// With width 3/5 and left 1/5 the watermark is centered horizontally; on 1080x1920 it is
		// 648x162 at (216, 1758). It is added before the table, so the table draws over it.
		ImageView watermarkView = new ImageView(this);
		watermarkView.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		lp.gravity = Gravity.START | Gravity.TOP;
		lp.leftMargin = x;
		lp.topMargin = y;
		totalLayout.addView(watermarkView, lp);
	}
	
	/********************************************************************************
	 * 폰의 스팩정보 리스트를 출력한다.
	 */
	final void updateItemResult() {
		// Steps 1 to 5 append the values set in step 0, so step 0 must run first; otherwise string
		// concatenation appends the text null.
		switch(currentItem) {
			case 0:
				collectDeviceInfo();
				break;
			case 1:
				itemLabels[0].setText(itemLabels[0].getText() + " : " + deviceName);
				break;
			case 2:
				itemLabels[1].setText(itemLabels[1].getText() + " : " + resolution);
				break;
			case 3:
				itemLabels[2].setText(itemLabels[2].getText() + " : " + osVersion);
				break;
			case 4:
				itemLabels[3].setText(itemLabels[3].getText() + " : " + bootTime);
				break;
			case 5:
				itemLabels[4].setText(itemLabels[4].getText() + " : " + uptime);
				break;
		}
		
		// For steps 1 to 5, marks row currentItem-1 as passed and resizes its box to fit the text,
		// which may now wrap onto more lines.
		if (currentItem != 0 && currentItem <= 5) {
			passedIcons[currentItem-1].setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)rowBoxes[currentItem-1].getLayoutParams();
			// The box grows by the new text height minus its old height. For a row growing from 80
			// to 130 px, deltaHeight is 50, and the filler shrinks from 732 to 682 px so the table
			// keeps its total height.
			int deltaHeight = DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], contentWidth)-rlp.height;
			rlp.height = DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], contentWidth);
			rowBoxes[currentItem-1].setLayoutParams(rlp);
			
			if (deltaHeight > 0) {
				if (dummyBox != null) {
					rlp = (RelativeLayout.LayoutParams)dummyBox.getLayoutParams();
					rlp.height -= deltaHeight;
					// setLayoutParams is called on the filler only when its new height is not
					// negative.
					if (rlp.height >= 0) {
						dummyBox.setLayoutParams(rlp);
					}
				}
			}
		}
	}
	
	/********************************************************************************
	 * 플레이 버튼과 프로그레스바를 오른쪽으로 슬라이드 아웃 한다. 
	 */
	final void slideOutViews() {
		// A single Animation instance is started on both views, so they move right together by one
		// screen width and share one listener.
		Animation a = new TranslateAnimation(0.f, screenWidth, 0.f, 0.f);
		a.setDuration(500);
		a.setRepeatCount(0);
		a.setFillAfter(false);
		a.setAnimationListener( new SpecSlideAnimationListener( this ) );
		playButton.startAnimation(a);
		progressLayout.startAnimation(a);
	}

	/********************************************************************************
	 * 기기 정보를 수집하여 로그로 남기고 PHONE_INFO 테이블에 저장한다.
	 */
	private void collectDeviceInfo() {
		// Leaves the model out when the device name already contains it. Otherwise, for name "Name
		// X" and model "M1", the result is "Name X (M1)".
		if(DeviceNameUtil.getDeviceName().contains( Build.MODEL )){
			deviceName = DeviceNameUtil.getDeviceName();
		}else{
			deviceName = DeviceNameUtil.getDeviceName() + " (" + Build.MODEL + ")";
		}
		Log.d("SPECTest", "Device : " + deviceName);
		
		boardName = Build.BOARD;
		
		// For example, "1080x1920 (480ppi)".
		resolution = String.format("%dx%d (%dppi)", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
		
		osVersion = Build.VERSION.RELEASE;

		Log.d("SPECTest", "RELEASE : " + Build.VERSION.RELEASE);;
		// The first field of /proc/uptime is the seconds since boot with a fraction, which is cut
		// to whole seconds. A null or empty result leaves 0, so the boot time equals the current
		// time.
		String uptimeString = DeviceUtil.execCommand("cat /proc/uptime");
		int uptimeSeconds = 0;
		if (uptimeString != null && uptimeString.length() > 0) {
			uptimeSeconds = Float.valueOf(uptimeString.split(" ")[0]).intValue();
		}
	  
		// The 1000L literal does the math in long, since uptimeSeconds*1000 as an int would
		// overflow after about 24.8 days.
		Timestamp boot = new Timestamp(System.currentTimeMillis() - uptimeSeconds * 1000L);
		Date d = new Date(boot.getTime());
		bootTime = d.toString();
		
		// Example: 200000 s gives 2 days (172800 s), then 7 h from the 27200 s left, 33 min from
		// 2000 s, and 20 s, for "2Days, 7:33:20".
		int days = uptimeSeconds / 86400;
		int hours = (uptimeSeconds % 86400) / 3600;
		int minutes = ((uptimeSeconds % 86400) % 3600) / 60;
		int seconds =(( (uptimeSeconds % 86400) % 3600) % 60);
		uptime = String.format("%dDays, %d:%02d:%02d", days, hours, minutes, seconds);
		Log.d("SPECTest", "BOARD : " + Build.BOARD);
		Log.d("SPECTest", "BOOTLOADER : " + Build.BOOTLOADER);
		Log.d("SPECTest", "BRAND : " + Build.BRAND);
		Log.d("SPECTest", "CPU_ABI : " + Build.CPU_ABI);
		Log.d("SPECTest", "CPU_ABI2 : " + Build.CPU_ABI2);
		Log.d("SPECTest", "DEVICE : " + Build.DEVICE);
		Log.d("SPECTest", "FINGERPRINT : " + Build.FINGERPRINT);
		Log.d("SPECTest", "HARDWARE : " + Build.HARDWARE);
		Log.d("SPECTest", "HOST : " + Build.HOST);
		Log.d("SPECTest", "ID : " + Build.ID);
		Log.d("SPECTest", "MANUFACTURER : " + Build.MANUFACTURER);
		Log.d("SPECTest", "PRODUCT : " + Build.PRODUCT);
		Log.d("SPECTest", "RADIO : " + Build.RADIO);
		Log.d("SPECTest", "SERIAL : " + Build.SERIAL);
		Log.d("SPECTest", "TAGS : " + Build.TAGS);
		Log.d("SPECTest", "TIME : " + Build.TIME);
		Log.d("SPECTest", "TYPE : " + Build.TYPE);
		Log.d("SPECTest", "UNKNOWN : unknown");
		Log.d("SPECTest", "USER : " + Build.USER);
		Log.d("SPECTest", "getRadioVersion : " + Build.getRadioVersion());
		Log.d("SPECTest", "CODENAME : " + Build.VERSION.CODENAME);
		Log.d("SPECTest", "INCREMENTAL : " + Build.VERSION.INCREMENTAL);
		Log.d("SPECTest", "SDK : " + Build.VERSION.SDK);
		Log.d("SPECTest", "SDK_INT : " + Build.VERSION.SDK_INT);
		
		
		// The cast needs the application object to be an AnalyticsApp.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker();
		t.setScreenResolution(metrics.widthPixels, metrics.heightPixels);
		t.setHostname(Build.SERIAL);
		t.send(new HitBuilders.AppViewBuilder().build());		
		
		
		// 따옴표는 SQL 리터럴 안에서 이스케이프한다.
		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db",
				"UPDATE PHONE_INFO SET VALUE='"+ String.valueOf(Build.SERIAL).replace("'", "''") + "' WHERE KEY='UUID'");

		// Rows are matched by KEY alone, so an UPDATE whose key has no row changes nothing.
		// String.valueOf stores the text null for a null field.
		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db",
				"UPDATE PHONE_INFO SET VALUE='"+ String.valueOf(Build.DEVICE).replace("'", "''") + "' WHERE KEY='phone_mach'");

		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db",
				"UPDATE PHONE_INFO SET VALUE='"+ String.valueOf(Build.MODEL).replace("'", "''") +"' WHERE KEY='phone_model'");

		PhoneDoctorDbHelper.execSql(getApplicationContext(), "phonedoctor.db",
				"UPDATE PHONE_INFO SET VALUE='"+ String.valueOf(Build.VERSION.RELEASE).replace("'", "''") +"' WHERE KEY='phone_OSVER'");	
	}

	/****************************************************************
	*  메인 화면으로 돌아간다.
	***************************************************************/
	 @Override
	 public void onBackPressed() {

			// Goes back by starting MainActivity with ITEM_ID 13 and then finishing, instead of
			// the default back behavior.
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("ITEM_ID", 13);
			startActivity(intent);
			finish();
	 }
		
	
	/********************************************************************************
	 * TestView_SPEC 엑티비티를 생성한다.
	 */	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and bindViews needs the content
		// view to find its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);
		bindViews();
		
		loadBackground();
		// Screen size has to be known before any build step. buildTable sets bottomOffset, which
		// buildPlayButton and buildProgress read, so that order must hold.
		measureScreen();
		buildWatermark();
		buildTable();
	
		buildPlayButton();
		buildProgress();
		
		backButton.setOnClickListener( backClickListener );
	}
	
	/********************************************************************************
	 * onDestroy 단계에서는 이미지 리소스를 Recycle 하여 메모리 확보
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixel memory of the background decoded in loadBackground; the field is cleared
		// so it is not used after recycling.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
	
	/********************************************************************************
	 * 버튼 클릭 이벤트 -  백버튼, 결과회면 버튼  
	 */
	private View.OnClickListener backClickListener = new SpecBackClickListener( this );	
	/**
	 * Both listeners are built as field initializers with this activity, before onCreate runs.
	 */
	private View.OnClickListener playClickListener = new SpecResultClickListener( this );	
}
