package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class HddFadeListener implements Animation.AnimationListener { // After the last stage, hides the percentage and slides the controls out
	final TestView_HDD hdd;
	
	HddFadeListener(TestView_HDD theHdd) {
		hdd=theHdd;
	}
	
	public void onAnimationEnd(Animation anim) {
		// Fades that end before stage 4 leave the layout unchanged.
		if(hdd.stage>=4) {
			hdd.percentText.setVisibility(View.GONE);
			hdd.slideOutControls();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
