/*
 * Slide animation listener for one item of the volume button test. When the slide starts it shows
 * the progress layout and play button. When it ends it moves the highlight and spinner onto the
 * item at index.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class VolBtnSlideListener implements Animation.AnimationListener {
	final TestView_VolBtn activity;

	private final int index;

	VolBtnSlideListener(TestView_VolBtn testview_volbtn, int index) {
		activity = testview_volbtn;

		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// position in the target view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.highlightView
				.getLayoutParams();
		// Aligning the highlight's top with the item's label keeps it on that row. The index must
		// be valid for both itemLabels and passedIcons.
		params.addRule(RelativeLayout.ALIGN_TOP, activity.itemLabels[index].getId());
		activity.highlightView.setLayoutParams(params);

		// position in the target view
		RelativeLayout.LayoutParams progressLoc = (RelativeLayout.LayoutParams) activity.passedIcons[index]
				.getLayoutParams();
		// The spinner takes the pass icon's layout params, so it sits exactly where that item's
		// icon is placed.
		activity.progressBar.setLayoutParams(progressLoc);

		activity.progressBar.setVisibility(View.VISIBLE);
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
	}
}
