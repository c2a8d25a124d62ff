/*
 * Shows a full-screen page for a failed check, built in code on a FrameLayout from the layout
 * file. readExtras copies the score, item id and result text from the launching intent. Each added
 * view then gets an absolute size and offset worked out from the screen size. The order in
 * onCreate is required: readScreenSize fills metrics, screenWidth and screenHeight before any view
 * is sized. addPlayButton must run before addFailIcon, which reads the button's layout params, and
 * playAnimation needs the animationView that addFailIcon creates.
 */
package com.lanlera.PhoneDoctorPlus.ResultView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Random;

public class FailedView extends Activity {
	private FrameLayout rootLayout;

	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton playButton;
	
	private TextView resultText;
	private ImageView animationView;
	
	private int screenWidth;
	private int screenHeight;

	/**
	 * These are package-private so FailedClickListener can read and forward them when the play
	 * button is pressed.
	 */
	int score;
	int itemId;
	/**
	 * Filled by readScreenSize and read again by addResultBox to convert the text size, so
	 * readScreenSize has to run first.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	String result = "";
	
	/**
	 * Created during field initialization; the listener only keeps this activity and reads its
	 * fields on click, after onCreate has set them.
	 */
	private View.OnClickListener clickListener = new FailedClickListener(this);
	
	private void readExtras() {
		Bundle ext = getIntent().getExtras();
		// With no extras at all, the fields keep 0, 0 and the empty string; missing keys fall back
		// to the same values.
		if (ext != null) {
			score = ext.getInt("SCORE", 0);
			itemId = ext.getInt("ITEM_ID", 0);
			result = ext.getString("RESULT", "");
		}
	}
	
	private void findViews() {
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
	}
	
	private void loadBackground() {
		// Needs findViews to have run first, since backgroundView is only assigned there.
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void readScreenSize() {
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void addWatermark() {
		// On a 1080x1920 screen this gives a 648x162 strip at left 216 and top 1758, centred
		// horizontally and touching the bottom edge.
		int width = screenWidth * 3/5;
		int height = width / 4;
		int leftMargin = screenWidth / 5;
		int topMargin = screenHeight - height;
		
		ImageView watermark = new ImageView(this);
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark);
		watermark.setImageBitmap(bitmap);
		
		FrameLayout.LayoutParams watermarkLayout = new FrameLayout.LayoutParams(width, height);
		watermarkLayout.gravity = Gravity.TOP | Gravity.START;
		watermarkLayout.leftMargin = leftMargin;
		watermarkLayout.topMargin = topMargin;
		rootLayout.addView(watermark, watermarkLayout);
	}
	
	private void addResultBox() {
		// Integer division runs left to right. On 1080x1920 the box is 972x512 at left 54 and top
		// 64, because screenHeight/3 is 640, times 8 is 5120, and divided by 10 is 512.
		int width = screenWidth * 9/10;
		int height = screenHeight/3 * 8/10;
		int leftMargin = screenWidth * 5/100;
		int topMargin = (screenHeight /3)/10;
		
		ImageView resultBackground = new ImageView(this);
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_result_box);
		resultBackground.setImageBitmap(bitmap);
		// FIT_XY stretches the box image to fill the computed rectangle exactly, ignoring its
		// aspect ratio.
		resultBackground.setScaleType(ScaleType.FIT_XY);

		FrameLayout.LayoutParams resultBackgroundLayout = new FrameLayout.LayoutParams(width,height);
		resultBackgroundLayout.gravity = Gravity.TOP | Gravity.START;
		resultBackgroundLayout.leftMargin = leftMargin;
		resultBackgroundLayout.topMargin = topMargin;
		rootLayout.addView(resultBackground, resultBackgroundLayout);
		
		resultText = new TextView(this);
		// Padding is in raw pixels, while the text size goes through DeviceUtil.dpToPx and is
		// applied in pixel units.
		resultText.setPadding(60, 40, 60, 40);
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 12.0f));
		resultText.setTextColor(0xFF446D8C);
		resultText.setText(this.getResultText());

		// The text view gets the same rectangle as the box image and is added after it, so it
		// draws on top.
		FrameLayout.LayoutParams resultTextLayout = new FrameLayout.LayoutParams(width, height);
		resultTextLayout.gravity = Gravity.TOP | Gravity.START;
		resultTextLayout.leftMargin = leftMargin;
		resultTextLayout.topMargin = topMargin;
		rootLayout.addView(resultText, resultTextLayout);
	}
	
	private void addFailIcon() {
		// Both casts need addResultBox and addPlayButton to have already added these views to
		// rootLayout.
		FrameLayout.LayoutParams resultTextLayout = (FrameLayout.LayoutParams)resultText.getLayoutParams();
		FrameLayout.LayoutParams playLayout = (FrameLayout.LayoutParams)playButton.getLayoutParams();
		int boxBottom = resultTextLayout.topMargin + resultTextLayout.height;
		// This is the distance from the button's top edge to the bottom of the screen.
		int btnBottom = screenHeight - playLayout.topMargin;
		
		// The icon takes two thirds of the gap between the box and the button. On 1080x1920:
		// boxBottom is 576 and btnBottom is 455, leaving a gap of 889; 889/3 is 296, times 2 is
		// 592. That gives a 592x592 icon at left 244 and top 64 + 614 = 678.
		int height = (screenHeight - boxBottom - btnBottom)/3*2;
		int width = height;
		int leftMargin = (screenWidth - width)/2;
		int topMargin = resultTextLayout.topMargin + resultTextLayout.height*6/5;

		ImageView errorIcon = new ImageView(this);
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_result_fail_icon);
		errorIcon.setImageBitmap(bitmap);
		FrameLayout.LayoutParams errorIconLayout = new FrameLayout.LayoutParams(width , height);
		errorIconLayout.gravity = Gravity.TOP | Gravity.START;
		errorIconLayout.leftMargin = leftMargin;
		errorIconLayout.topMargin = topMargin;
		rootLayout.addView(errorIcon, errorIconLayout);
		
		// The animation view shares the icon's rectangle and is added after it, so its frames draw
		// over the icon.
		animationView = new ImageView(this);
		FrameLayout.LayoutParams resultImageLayout = new FrameLayout.LayoutParams(width, height);
		resultImageLayout.gravity = Gravity.TOP | Gravity.START;
		resultImageLayout.leftMargin = leftMargin;
		resultImageLayout.topMargin = topMargin;
		rootLayout.addView(animationView, resultImageLayout);

	}
	
	private void addPlayButton() {
		// height only positions the button; the button itself is width x width. On 1080x1920 it is
		// 270x270 at left 405 and top 1920 - 455 = 1465.
		int height = screenHeight/3;
		int width = screenWidth/4;
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams playLayout = new FrameLayout.LayoutParams(width, width);
		playLayout.gravity = Gravity.TOP | Gravity.START;
		playLayout.leftMargin = (screenWidth - width)/2;
		playLayout.topMargin = screenHeight - (height + width)/2;
		rootLayout.addView(playButton, playLayout);
		playButton.setOnClickListener(clickListener);
	}
	
	// Maps the tested item id to its failure message.
	private int getResultText() {
		// The default covers item id 0, which readExtras gives when the id is absent, and any id
		// without a case, such as 16, 21, 23 or anything above 30.
		int strResultId = R.string.LOCALIZE_MULTITOUCHTEST_FAILED;
		switch (itemId) {
		case 1:	
			strResultId = R.string.LOCALIZE_DEADZONETEST_FAILED;
			break;
		case 2: 	
			strResultId = R.string.LOCALIZE_DEADPIXELTEST_FAILED;
			break;
		case 3: 	
			strResultId = R.string.LOCALIZE_HEADPHONETEST_FAILED;
			break;
		case 4: 	
			strResultId = R.string.LOCALIZE_SPKTEST_FAILED;
			break;
		case 5: 	
			strResultId = R.string.LOCALIZE_CALLTEST_FAILED;
			break;
		case 6: 	
			strResultId = R.string.LOCALIZE_JACKTEST_FAILED;
			break;
		case 7: 	
			strResultId = R.string.LOCALIZE_DIRECTTEST_FAILED;
			break;
		case 8: 	
			strResultId = R.string.LOCALIZE_GYROTEST_FAILED;
			break;
		case 9: 	
			strResultId = R.string.LOCALIZE_APPROACHTEST_FAILED;
			break;
		case 10: 	
			strResultId = R.string.LOCALIZE_COMPASSTEST_FAILED;
			break;
		case 11: 	
			strResultId = R.string.LOCALIZE_HDDTEST_FAILED;
			break;
		case 12: 	
			strResultId = R.string.LOCALIZE_MEMTEST_FAILED;
			break;
		case 13: 	
			strResultId = R.string.LOCALIZE_SPECTEST_FAILED;
			break;
		case 14: 	
			strResultId = R.string.LOCALIZE_CPUTEST_FAILED;
			break;
		case 15: 	
			strResultId = R.string.LOCALIZE_CAMERATEST_FAILED;
			break;
		case 17: 	
			strResultId = R.string.LOCALIZE_VIBRATEST_FAILED;
			break;
		case 18: 	
			strResultId = R.string.LOCALIZE_FLASHTEST_FAILED;
			break;
		case 19: 	
			strResultId = R.string.LOCALIZE_GPSTEST_FAILED;
			break;
		case 20: 	
			strResultId = R.string.LOCALIZE_3GTEST_FAILED;
			break;
		case 22: 	
			strResultId = R.string.LOCALIZE_WIFITEST_FAILED;
			break;
		case 24: 	
			strResultId = R.string.LOCALIZE_BLUETOOTHTEST_FAILED;
			break;
		case 27: 	
			strResultId = R.string.LOCALIZE_HOMEBTNTEST_FAILED;
			break;
		case 29: 	
			strResultId = R.string.LOCALIZE_AUDIOBTNTEST_FAILED;
			break;
		case 30: 	
			strResultId = R.string.LOCALIZE_SLEEPBTNTEST_FAILED;
			break;
		}
		return strResultId;
	}
	
	private void playAnimation() {
		Random rn = new Random();
		// nextInt(1) only returns 0, so the name always ends in 00.
		String fileId = "result_animation_failed_0" + Integer.toString(rn.nextInt(1));
		// The name is resolved at runtime; the drawable must be an animation list for the
		// AnimationDrawable cast to succeed.
		int resourceId = this.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + fileId, null, null);
		animationView.setBackgroundResource(resourceId);
		AnimationDrawable anim = (AnimationDrawable) animationView.getBackground();
		anim.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		this.setContentView(R.layout.resultview_failed);

		readExtras();
		findViews();
		loadBackground();

		readScreenSize();
		
		addWatermark();
		addPlayButton();
		addResultBox();
		addFailIcon();
		playAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
