/*
 * Listener for the home-button test's slide animation, which swaps the progress layout and the
 * play button across the screen. It does this by shifting their left margins by screenWidth. The
 * play button is unclickable while the animation runs.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class HomeBtnSlideAnimListener implements Animation.AnimationListener {
	final TestView_HomeBtn activity;

	HomeBtnSlideAnimListener(TestView_HomeBtn activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		FrameLayout.LayoutParams layoutParams = null;
		this.activity.playButton.setClickable(true);
		// At -1 the run begins: currentItem becomes 0, the progress layout moves right and the
		// play button moves left. The worker thread running updateTask is started only if none
		// exists yet.
		if (this.activity.currentItem == -1) {
			this.activity.playButton.setVisibility(View.GONE);
			this.activity.currentItem = 0;
			this.activity.updateItemResult();
			layoutParams = (FrameLayout.LayoutParams) this.activity.progressLayout
					.getLayoutParams();
			layoutParams.leftMargin += this.activity.screenWidth;
			this.activity.progressLayout.setLayoutParams(layoutParams);
			layoutParams = (FrameLayout.LayoutParams) this.activity.playButton
					.getLayoutParams();
			layoutParams.leftMargin -= this.activity.screenWidth;
			this.activity.playButton.setLayoutParams(layoutParams);
			if (this.activity.worker == null) {
				this.activity.worker = new Thread(this.activity.updateTask);
				this.activity.worker.start();
			}
		} else if (this.activity.currentItem >= 1) {
			// At 1 or more the shifts are reversed, so after a -1 end and a later end both margins
			// are back where they began. At 0 only clickability is restored.
			this.activity.progressLayout.setVisibility(View.GONE);
			layoutParams = (FrameLayout.LayoutParams) this.activity.progressLayout
					.getLayoutParams();
			layoutParams.leftMargin -= this.activity.screenWidth;
			this.activity.progressLayout.setLayoutParams(layoutParams);
			layoutParams = (FrameLayout.LayoutParams) this.activity.playButton
					.getLayoutParams();
			layoutParams.leftMargin += this.activity.screenWidth;
			this.activity.playButton.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.activity.progressLayout.setVisibility(View.VISIBLE);
		this.activity.playButton.setVisibility(View.VISIBLE);
		this.activity.playButton.setClickable(false);
	}
}
