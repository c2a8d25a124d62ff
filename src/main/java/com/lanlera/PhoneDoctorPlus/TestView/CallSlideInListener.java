/*
 * Animation listener tied to one item index. When the slide starts it shows the progress area and
 * the play button. When the slide ends it aligns the highlight box with that item's label and
 * moves the spinner to where that item's pass icon sits.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CallSlideInListener implements Animation.AnimationListener
{
	final TestView_Call call;
	private final int index;

	CallSlideInListener(final TestView_Call value, final int param)
	{
		call = value;
		// index is used in both itemLabels and passedIcons, so it must be valid for both arrays.
		index = param;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)call.highlightBox.getLayoutParams();
		// addRule adds ALIGN_TOP to the existing params, so the box keeps its other layout rules.
		params.addRule(RelativeLayout.ALIGN_TOP, call.itemLabels[index].getId());
		call.highlightBox.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)call.passedIcons[index].getLayoutParams();
		// The spinner takes the icon's own params object, so it lands on the icon's position.
		call.progressSpinner.setLayoutParams(params);
		call.progressSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation)
	{
		call.progressLayout.setVisibility(View.VISIBLE);
		call.playButton.setVisibility(View.VISIBLE);
	}
}
