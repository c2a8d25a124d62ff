/*
 * Runs after each fade in the camera test: it calls updateTestStep, and at step 2 or later it also
 * hides the percent label and slides the controls out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class CameraFadeListener implements Animation.AnimationListener
{
	final TestView_Camera camera;

	CameraFadeListener(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		camera.updateTestStep();
		// Before step 2 only updateTestStep runs, so the controls stay in place.
		if (camera.testStep >= 2)
		{
			camera.progressPercent.setVisibility(View.GONE);
			camera.slideOutControls();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
