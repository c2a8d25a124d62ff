/*
 * When its animation ends, sets BatteryFragment's timeEstimateLayout to full opacity so the layout
 * stays visible afterwards; start and repeat are ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
	final BatteryFragment owner;

	FadeInAnimationListener(BatteryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.timeEstimateLayout.setAlpha(1.0f);	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
