/*
 * Swaps the vibrator screen's play button and progress panel when a frame slide ends. At step -1
 * it hides the button, sets step 0 and advances. It then shifts the panel right and the button
 * left by xPos and starts the progress worker. At step 1 or later it hides the panel and reverses
 * both shifts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class VibratorFrameSlideListener implements Animation.AnimationListener {
	final TestView_Vibrator vibrator;
	VibratorFrameSlideListener(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Clicks are turned off in onAnimationStart and back on here, so the button cannot be
		// pressed while it slides.
		vibrator.playBtn.setClickable(true);
		if (vibrator.currentStep == -1) {
			vibrator.playBtn.setVisibility(View.GONE);

			vibrator.currentStep = 0;
			vibrator.advanceStep();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)vibrator.progressUI.getLayoutParams();
			params.leftMargin += vibrator.xPos;
			vibrator.progressUI.setLayoutParams(params);

			params = (FrameLayout.LayoutParams)vibrator.playBtn.getLayoutParams();
			params.leftMargin -= vibrator.xPos;
			vibrator.playBtn.setLayoutParams(params);

			// The null check keeps a repeated slide from starting a second worker.
			if (vibrator.workerThread == null) {
				vibrator.workerThread = new Thread(vibrator.progressUpdate);
				vibrator.workerThread.start();
			}
		} else if (vibrator.currentStep >= 1) {
			vibrator.progressUI.setVisibility(View.GONE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)vibrator.progressUI.getLayoutParams();
			params.leftMargin -= vibrator.xPos;
			vibrator.progressUI.setLayoutParams(params);

			params = (FrameLayout.LayoutParams)vibrator.playBtn.getLayoutParams();
			params.leftMargin += vibrator.xPos;
			vibrator.playBtn.setLayoutParams(params);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		vibrator.progressUI.setVisibility(View.VISIBLE);
		vibrator.playBtn.setVisibility(View.VISIBLE);
		vibrator.playBtn.setClickable(false);
	}

}
