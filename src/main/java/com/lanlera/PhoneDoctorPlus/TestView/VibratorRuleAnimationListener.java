/*
 * Moves the vibrator screen's highlight to the item row at index when its animation ends. The
 * highlight is aligned to the top of itemDescs[index]. The progress bar is given the same layout
 * params object as passedResults[index] and is shown. The progress panel and play button become
 * visible when the animation starts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class VibratorRuleAnimationListener implements Animation.AnimationListener {
	final TestView_Vibrator vibrator;
	private final int index;
	
	VibratorRuleAnimationListener(TestView_Vibrator vibrator, int index) {
		this.vibrator = vibrator;
		this.index = index;
	}
	

	@Override
	public void onAnimationEnd(Animation arg0) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vibrator.highlight
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_TOP, vibrator.itemDescs[index].getId());
		vibrator.highlight.setLayoutParams(params);

		params= (RelativeLayout.LayoutParams) vibrator.passedResults[index].getLayoutParams();
		vibrator.progressBar.setLayoutParams(params);
		vibrator.progressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		vibrator.progressUI.setVisibility(View.VISIBLE);
		vibrator.playBtn.setVisibility(View.VISIBLE);
	}


}
