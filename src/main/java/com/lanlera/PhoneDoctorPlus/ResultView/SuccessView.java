/*
 * Shows a full-screen success page, built in code on the layout's FrameLayout. It reads the score,
 * item id and result from the intent, then places a watermark, a large centred OK icon, an
 * animation over part of that icon, and a play button, all sized from the screen. Unlike the other
 * result pages it shows no message text. readScreenSize must run before any view is placed, and
 * playAnimation needs the animationView that addOkIcon creates.
 */
package com.lanlera.PhoneDoctorPlus.ResultView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Random;

public class SuccessView extends Activity {
	private FrameLayout rootLayout;

	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton playButton;
	
	private ImageView animationView;
	
	private int screenWidth;
	private int screenHeight;

	/**
	 * Package-private, so other classes in this package, such as the click listener built with
	 * this activity, can read them.
	 */
	int score;
	int itemId;
	String result = "";
	
	private View.OnClickListener clickListener = new SuccessViewClickListener(this);
	
	private void readExtras() {
		Bundle ext = getIntent().getExtras();
		if (ext != null) {
			// The default of 100 applies only when a bundle exists without a SCORE key; with no
			// extras at all, score stays 0.
			score = ext.getInt("SCORE", 100);
			itemId = ext.getInt("ITEM_ID", 0);
			result = ext.getString("RESULT", "");
		}
	}
	
	private void findViews() {
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
	}
	
	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}
	
	private void readScreenSize() {
		// A local instance is enough here, since no text on this page needs density conversion.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void addWatermark() {
		// On 1080x1920 this gives a 648x162 strip at left 216 and top 1758, centred on the bottom
		// edge.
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
	
	private void addOkIcon() {
		// A square 80% of the screen width, centred on the screen. On 1080x1920 it is 864x864 at
		// left 108 and top 528.
		int height = screenWidth * 8/10;
		int width = height;
		int leftMargin = screenWidth/2 - width/2;
		int topMargin = screenHeight/2 - height/2;

		ImageView okIcon = new ImageView(this);
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_result_ok_icon);
		okIcon.setImageBitmap(bitmap);
		FrameLayout.LayoutParams okIconLayout = new FrameLayout.LayoutParams(width , height);
		okIconLayout.gravity = Gravity.TOP | Gravity.START;
		okIconLayout.leftMargin = leftMargin;
		okIconLayout.topMargin = topMargin;
		rootLayout.addView(okIcon, okIconLayout);
		
		animationView = new ImageView(this);
		// Half the icon's size, placed in its bottom-right quarter; on 1080x1920 that is 432x432
		// starting at 540, 960, the screen centre.
		FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(width/2, height/2);
		imageLayout.gravity = Gravity.TOP | Gravity.START;
		imageLayout.leftMargin = leftMargin + width/2;
		imageLayout.topMargin = topMargin + height/2;
		rootLayout.addView(animationView, imageLayout);
	}
	
	private void addPlayButton() {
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
		// On 1080x1920 the 270x270 button sits at left 405 and top 1465, below the icon's bottom
		// edge at 1392.
		playLayout.topMargin = screenHeight - (height + width)/2;
		rootLayout.addView(playButton, playLayout);
		playButton.setOnClickListener(clickListener);
	}
	
	
	private void playAnimation() {
		Random rn = new Random();
		// nextInt(1) only returns 0, so the name always ends in 00, and the drawable it names must
		// be an animation list for the cast.
		String fileId = "result_animation_success_0" + Integer.toString(rn.nextInt(1));
		int resourceId = this.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + fileId, null, null);
		animationView.setBackgroundResource(resourceId);
		AnimationDrawable anim = (AnimationDrawable) animationView.getBackground();
		anim.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		this.setContentView(R.layout.resultview_success);

		readExtras();
		findViews();
		loadBackground();

		readScreenSize();
		
		addWatermark();
		addOkIcon();
		addPlayButton();
		// Must follow addOkIcon, which creates the animationView used here.
		playAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
