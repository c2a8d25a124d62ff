/*
 * Animation listener that swaps the progress bar and the play button for the Wi-Fi test. While the
 * animation runs the button cannot be clicked. At the end, state -1 moves the test to 0 and starts
 * the tick thread, while a state of 4 or more hides the bar and moves both views back.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class WiFiSwapListener implements Animation.AnimationListener {
	final TestView_WiFi activity;

	WiFiSwapListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playBtn.setClickable(true);
		if (activity.state == -1) {
			activity.playBtn.setVisibility(View.GONE);
			activity.state = 0;
			activity.updateItemResult();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pbar
					.getLayoutParams();
			// Shifting the two margins by a screen width in opposite directions trades the views'
			// positions. The finished branch below reverses exactly these shifts.
			params.leftMargin += activity.screenWidth;
			activity.pbar.setLayoutParams(params);

			params = (FrameLayout.LayoutParams) activity.playBtn.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.playBtn.setLayoutParams(params);

			// The null check keeps a repeated start from launching a second tick thread.
			if (activity.thread == null) {
				activity.thread = new Thread(activity.ticker);
				activity.thread.start();
			}
		} else if (activity.state >= 4) {
			activity.pbar.setVisibility(View.GONE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pbar
					.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.pbar.setLayoutParams(params);

			params = (FrameLayout.LayoutParams) activity.playBtn.getLayoutParams();
			params.leftMargin += activity.screenWidth;
			activity.playBtn.setLayoutParams(params);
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
		activity.pbar.setVisibility(View.VISIBLE);
		activity.playBtn.setVisibility(View.VISIBLE);
		activity.playBtn.setClickable(false);
	}
}
