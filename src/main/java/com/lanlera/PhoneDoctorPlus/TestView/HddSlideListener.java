/*
 * Animation listener for the highlight slide. At the start it makes the progress layout and play
 * button visible. At the end it pins the highlight to the top of the item label at its position
 * and places the progress bar with that item's result icon layout, then shows the bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HddSlideListener implements Animation.AnimationListener {
	final TestView_HDD hdd;
	private final int position;
	HddSlideListener(TestView_HDD theHdd,int thePosition) {
		hdd=theHdd;
		position=thePosition;
	}
	public void onAnimationEnd(Animation anim) {

		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)hdd.highlightView.getLayoutParams();
		// addRule adds to the rules already set; position indexes both itemLabels and resultIcons,
		// so it must be in range for each.
		lp.addRule(RelativeLayout.ALIGN_TOP, hdd.itemLabels[position].getId());

		hdd.highlightView.setLayoutParams(lp);
	
		RelativeLayout.LayoutParams iconlp=(RelativeLayout.LayoutParams)hdd.resultIcons[position].getLayoutParams();
		// The progress bar is given the icon's LayoutParams, so it lays out where the icon sits.
		hdd.progressBar.setLayoutParams(iconlp);

		hdd.progressBar.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		hdd.progressLayout.setVisibility(View.VISIBLE);
		hdd.playButton.setVisibility(View.VISIBLE);
	}
}
