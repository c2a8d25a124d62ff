package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When a slide ends, moves the highlight and the spinner onto item index. The index must be valid
 * for infoName and checkmark.
 */
class WiFiSlideListener implements Animation.AnimationListener {
	final TestView_WiFi activity;

	private final int index;

	WiFiSlideListener(TestView_WiFi testview_wifi, int index) {
		activity = testview_wifi;

		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// position in the target view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.box_highlight
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_TOP, activity.infoName[index].getId());
		activity.box_highlight.setLayoutParams(params);

		// position in the target view
		RelativeLayout.LayoutParams progressLoc = (RelativeLayout.LayoutParams) activity.checkmark[index]
				.getLayoutParams();
		// Hands over the icon's own LayoutParams object, so the spinner shares the icon's rules
		// and margins.
		activity.progressSpin.setLayoutParams(progressLoc);

		activity.progressSpin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/*
	 * AnimationListener interface
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		activity.pbar.setVisibility(View.VISIBLE);
		activity.playBtn.setVisibility(View.VISIBLE);
	}
}
