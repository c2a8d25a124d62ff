/*
 * Fade animation listener for the volume button test: once its single item is done, the end of a
 * fade hides the percentage text and slides the controls out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class VolBtnFadeListener implements Animation.AnimationListener {
	final TestView_VolBtn activity;

	VolBtnFadeListener(TestView_VolBtn testview_volbtn) {
		activity = testview_volbtn;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.currentIndex >= 1) {
			activity.percentText.setVisibility(View.GONE);
			activity.slideOutControls();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
