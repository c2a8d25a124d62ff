/*
 * Listener for the cellular test's slide animation, which swaps the play button and the progress
 * panel. When the slide starts, both are shown and the button cannot be clicked. When it ends, the
 * button is clickable again and the step decides the rest: step -1 starts the test and its update
 * thread, and step 3 or more hides the panel and restores the margins.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class CellularSlideListener implements Animation.AnimationListener
{
	final TestView_Cellular cellular;

	CellularSlideListener(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		cellular.playButton.setClickable(true);
		if (cellular.testStep == -1)
		{
			cellular.playButton.setVisibility(View.GONE);
			// Step is set to 0 before updateResult runs, so that call sees the started state.
			cellular.testStep = 0;
			cellular.updateResult();
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cellular.progressLayout.getLayoutParams();
			// The panel and button move one screen width in opposite directions; the step-3 branch
			// applies the reverse shifts, so over one run they cancel out.
			params.leftMargin += cellular.screenWidth;
			cellular.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)cellular.playButton.getLayoutParams();
			params.leftMargin -= cellular.screenWidth;
			cellular.playButton.setLayoutParams(params);
			
			// The thread is created only when none exists, so a repeated end event cannot start a
			// second update thread.
			if (cellular.thread == null)
			{
				cellular.thread = new Thread(cellular.updateTask);
				cellular.thread.start();
			}
		}
		else if (cellular.testStep >= 3)
		{
			cellular.progressLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cellular.progressLayout.getLayoutParams();
			params.leftMargin -= cellular.screenWidth;
			cellular.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)cellular.playButton.getLayoutParams();
			params.leftMargin += cellular.screenWidth;
			cellular.playButton.setLayoutParams(params);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation)
	{
		cellular.progressLayout.setVisibility(View.VISIBLE);
		cellular.playButton.setVisibility(View.VISIBLE);
		cellular.playButton.setClickable(false);
	}
}
