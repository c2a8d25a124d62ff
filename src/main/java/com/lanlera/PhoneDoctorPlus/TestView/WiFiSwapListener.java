package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Swaps the play button and the progress container by shifting them one screen width in opposite
 * directions.
 */
class WiFiSwapListener implements Animation.AnimationListener {
	final TestView_WiFi activity;

	WiFiSwapListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playButton.setClickable(true);
		// At -1 the test starts. State moves to 0, the container shifts right, the button shifts
		// left, and ticking begins.
		if (activity.state == -1) {
			activity.playButton.setVisibility(View.GONE);
			activity.state = 0;
			activity.updateItemResult();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.progressContainer
					.getLayoutParams();
			params.leftMargin += activity.screenWidth;
			activity.progressContainer.setLayoutParams(params);

			params = (FrameLayout.LayoutParams) activity.playButton.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.playButton.setLayoutParams(params);

			// The null check keeps a repeated animation end from starting a second worker.
			if (activity.worker == null) {
				activity.worker = new Thread(activity.ticker);
				activity.worker.start();
			}
		} else if (activity.state >= 4) {
			activity.progressContainer.setVisibility(View.GONE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.progressContainer
					.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.progressContainer.setLayoutParams(params);

			params = (FrameLayout.LayoutParams) activity.playButton.getLayoutParams();
			params.leftMargin += activity.screenWidth;
			activity.playButton.setLayoutParams(params);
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
		activity.progressContainer.setVisibility(View.VISIBLE);
		activity.playButton.setVisibility(View.VISIBLE);
		// Clicks stay blocked while the swap animates and are restored in onAnimationEnd.
		activity.playButton.setClickable(false);
	}
}
