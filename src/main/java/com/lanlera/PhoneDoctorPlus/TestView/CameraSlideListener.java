/*
 * Listener for the camera test's slide animation, which swaps the play button and the progress
 * panel. When the slide starts, both are shown and the button cannot be clicked. When it ends, the
 * button is clickable again and the step decides the rest: step -1 starts the test and its advance
 * thread, and step 2 or more hides the panel and restores the margins.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class CameraSlideListener implements Animation.AnimationListener
{
	final TestView_Camera camera;

	CameraSlideListener(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		camera.playButton.setClickable(true);
		if (camera.testStep == -1)
		{
			camera.playButton.setVisibility(View.GONE);
			// Step is set to 0 before updateTestStep runs, so that call sees the started state.
			camera.testStep = 0;
			camera.updateTestStep();
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)camera.progressLayout.getLayoutParams();
			// The panel and button move one screen width in opposite directions; the step-2 branch
			// applies the reverse shifts, so over one run they cancel out.
			params.leftMargin += camera.screenWidth;
			camera.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)camera.playButton.getLayoutParams();
			params.leftMargin -= camera.screenWidth;
			camera.playButton.setLayoutParams(params);
			
			// The thread is created only when none exists, so a repeated end event cannot start a
			// second advance thread.
			if (camera.advanceThread == null)
			{
				camera.advanceThread = new Thread(camera.advanceRunnable);
				camera.advanceThread.start();
			}
		}
		else if (camera.testStep >= 2)
		{
			camera.progressLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)camera.progressLayout.getLayoutParams();
			params.leftMargin -= camera.screenWidth;
			camera.progressLayout.setLayoutParams(params);
			params = (FrameLayout.LayoutParams)camera.playButton.getLayoutParams();
			params.leftMargin += camera.screenWidth;
			camera.playButton.setLayoutParams(params);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation)
	{
		camera.progressLayout.setVisibility(View.VISIBLE);
		camera.playButton.setVisibility(View.VISIBLE);
		camera.playButton.setClickable(false);
	}
}
