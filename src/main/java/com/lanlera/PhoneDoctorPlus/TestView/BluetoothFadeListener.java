/*
 * Fade animation listener for the Bluetooth test: when a fade ends after the last step, it hides
 * the percentage text and slides the buttons out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class BluetoothFadeListener implements Animation.AnimationListener {
	final TestView_Bluetooth activity;

	BluetoothFadeListener(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Below step 3 the test is still running, so earlier fades leave the views alone.
		if (activity.step >= 3) {
			activity.percentText.setVisibility(View.GONE);
			activity.slideOutButtons();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/*
	 * AnimationListener interface
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
