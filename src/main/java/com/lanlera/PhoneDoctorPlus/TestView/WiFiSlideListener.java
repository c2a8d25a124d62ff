package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When a slide ends, moves the highlight and the spinner onto item index. The index must be valid
 * for itemLabels and passIcons.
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
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.highlightView
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_TOP, activity.itemLabels[index].getId());
		activity.highlightView.setLayoutParams(params);

		// position in the target view
		RelativeLayout.LayoutParams progressLoc = (RelativeLayout.LayoutParams) activity.passIcons[index]
				.getLayoutParams();
		// Hands over the icon's own LayoutParams object, so the spinner shares the icon's rules
		// and margins.
		activity.progressSpinner.setLayoutParams(progressLoc);

		activity.progressSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/*
	 * AnimationListener interface
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		activity.progressContainer.setVisibility(View.VISIBLE);
		activity.playButton.setVisibility(View.VISIBLE);
	}
}
