/*
 * After a fade on the vibrator screen, hides the progress text and slides the buttons out, but
 * only once currentStep has reached 1. Fades at earlier steps change nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class VibratorFadeAnimationListener implements Animation.AnimationListener {
	final TestView_Vibrator vibrator;
	VibratorFadeAnimationListener(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		if (vibrator.currentStep >= 1) {
			vibrator.progressText.setVisibility(View.GONE);
			vibrator.slideOutButtons();
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
