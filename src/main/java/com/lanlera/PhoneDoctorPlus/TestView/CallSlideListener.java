/*
 * Listener for the call test's slide animation, which swaps the play button and the progress
 * panel. When the slide starts, both are shown and the button cannot be clicked. When it ends, the
 * button is clickable again and the step decides the rest: step -1 starts the test and its
 * progress thread, and step 4 or more hides the panel and restores the margins.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class CallSlideListener implements Animation.AnimationListener
{
	final TestView_Call call;

	CallSlideListener(final TestView_Call value)
	{
		call = value;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		call.playButton.setClickable(true);
		if (call.step == -1)
		{
			call.playButton.setVisibility(View.GONE);
			// Step is set to 0 before updateResult runs, so that call sees the started state.
			call.step = 0;
			call.updateResult();
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)call.progressLayout.getLayoutParams();
			// The panel and button move one screen width in opposite directions; the step-4 branch
			// applies the reverse shifts, so over one run they cancel out.
			params.leftMargin += call.screenWidth;
			call.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)call.playButton.getLayoutParams();
			params.leftMargin -= call.screenWidth;
			call.playButton.setLayoutParams(params);
			
			// The thread is created only when none exists, so a repeated end event cannot start a
			// second progress thread.
			if (call.workerThread == null)
			{
				call.workerThread = new Thread(call.progressTask);
				call.workerThread.start();
			}
		}
		else if (call.step >= 4)
		{
			call.progressLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)call.progressLayout.getLayoutParams();
			params.leftMargin -= call.screenWidth;
			call.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)call.playButton.getLayoutParams();
			params.leftMargin += call.screenWidth;
			call.playButton.setLayoutParams(params);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation)
	{
		call.progressLayout.setVisibility(View.VISIBLE);
		call.playButton.setVisibility(View.VISIBLE);
		call.playButton.setClickable(false);
	}
}
