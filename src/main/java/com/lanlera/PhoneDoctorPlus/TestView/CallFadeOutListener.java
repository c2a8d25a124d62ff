/*
 * Animation listener for the call test that acts only when a fade ends at step 4 or later: it
 * hides the percent label and slides the controls out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class CallFadeOutListener implements Animation.AnimationListener
{
	final TestView_Call call;

	CallFadeOutListener(final TestView_Call value)
	{
		call = value;
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Fades that end before step 4 leave the layout alone.
		if (call.step >= 4)
		{
			call.percentText.setVisibility(View.GONE);
			call.slideOutControls();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
