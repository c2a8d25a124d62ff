/*
 * Animation listener that swaps the progress layout and the play button for the volume button
 * test. While the animation runs the button cannot be clicked. At the end, index -1 moves the test
 * to 0 and starts the worker thread, while an index of 1 or more hides the progress and moves both
 * views back.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class VolBtnSwapListener implements Animation.AnimationListener {
	final TestView_VolBtn activity;

	VolBtnSwapListener(TestView_VolBtn testview_volbtn) {
		activity = testview_volbtn;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playButton.setClickable(true);
		if (activity.currentIndex == -1) {
			activity.playButton.setVisibility(View.GONE);
			activity.currentIndex = 0;
			activity.updateItemResult();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.progressLayout
					.getLayoutParams();
			// Shifting the two margins by a screen width in opposite directions trades the views'
			// positions. The finished branch below reverses exactly these shifts.
			params.leftMargin += activity.screenWidth;
			activity.progressLayout.setLayoutParams(params);

			params = (FrameLayout.LayoutParams) activity.playButton.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.playButton.setLayoutParams(params);

			// The null check keeps a repeated start from launching a second worker.
			if (activity.workerThread == null) {
				activity.workerThread = new Thread(activity.updateTask);
				activity.workerThread.start();
			}
		} else if (activity.currentIndex >= 1) {
			activity.progressLayout.setVisibility(View.GONE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.progressLayout
					.getLayoutParams();
			params.leftMargin -= activity.screenWidth;
			activity.progressLayout.setLayoutParams(params);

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
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.playButton.setVisibility(View.VISIBLE);
		activity.playButton.setClickable(false);
	}
}
