/*
 * Animation listener tied to one item index. When the slide starts it shows the progress area and
 * the play button. When the slide ends it aligns the highlight box with that item's label and
 * moves the spinner to that item's status icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CameraSlideInListener implements Animation.AnimationListener
{
	final TestView_Camera camera;
	private final int index;

	CameraSlideInListener(final TestView_Camera value, final int param)
	{
		camera = value;
		// index is used in both itemLabels and itemStatusIcons, so it must be valid for both
		// arrays.
		index = param;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)camera.highlightBox.getLayoutParams();
		// addRule adds ALIGN_TOP to the existing params, so the box keeps its other layout rules.
		params.addRule(RelativeLayout.ALIGN_TOP, camera.itemLabels[index].getId());
		camera.highlightBox.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)camera.itemStatusIcons[index].getLayoutParams();
		camera.progressSpinner.setLayoutParams(params);
		camera.progressSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation)
	{
		camera.progressLayout.setVisibility(View.VISIBLE);
		camera.playButton.setVisibility(View.VISIBLE);
	}
}
