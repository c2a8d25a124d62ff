/*
 * Fade animation listener for the Wi-Fi test: when a fade ends after all four items, it hides the
 * percentage text and slides the views out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class WiFiFadeListener implements Animation.AnimationListener {
	final TestView_WiFi activity;

	WiFiFadeListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.state >= 4) {
			activity.pbarPercent.setVisibility(View.GONE);
			activity.slideOut();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
