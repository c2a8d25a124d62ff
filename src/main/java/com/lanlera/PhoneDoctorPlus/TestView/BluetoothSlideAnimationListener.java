/*
 * Swaps the Bluetooth screen's play button and progress panel when a slide animation ends. At step
 * -1 it hides the button, moves to step 0, refreshes the step result, shifts the panel right and
 * the button left by one screen width, and starts the step worker. At step 3 or later it hides the
 * panel and reverses both shifts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class BluetoothSlideAnimationListener implements Animation.AnimationListener {
	final TestView_Bluetooth bluetooth;
	BluetoothSlideAnimationListener(TestView_Bluetooth bluetooth) {
		this.bluetooth = bluetooth;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Clicks are turned off in onAnimationStart and back on here, so the button cannot be
		// pressed while it slides.
		bluetooth.playButton.setClickable(true);
		if (bluetooth.step == -1) {
			bluetooth.playButton.setVisibility(View.GONE);

			bluetooth.step = 0;
			bluetooth.updateStepResult();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bluetooth.progressLayout.getLayoutParams();
			params.leftMargin += bluetooth.screenWidth;
			bluetooth.progressLayout.setLayoutParams(params);

			params = (FrameLayout.LayoutParams)bluetooth.playButton.getLayoutParams();
			params.leftMargin -= bluetooth.screenWidth;
			bluetooth.playButton.setLayoutParams(params);

			// The null check keeps a repeated slide from starting a second worker thread.
			if (bluetooth.worker == null) {
				bluetooth.worker = new Thread(bluetooth.stepRunnable);
				bluetooth.worker.start();
			}
		} else if (bluetooth.step >= 3) {
			bluetooth.progressLayout.setVisibility(View.GONE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bluetooth.progressLayout.getLayoutParams();
			params.leftMargin -= bluetooth.screenWidth;
			bluetooth.progressLayout.setLayoutParams(params);

			params = (FrameLayout.LayoutParams)bluetooth.playButton.getLayoutParams();
			params.leftMargin += bluetooth.screenWidth;
			bluetooth.playButton.setLayoutParams(params);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		bluetooth.progressLayout.setVisibility(View.VISIBLE);
		bluetooth.playButton.setVisibility(View.VISIBLE);
		bluetooth.playButton.setClickable(false);
	}
}
