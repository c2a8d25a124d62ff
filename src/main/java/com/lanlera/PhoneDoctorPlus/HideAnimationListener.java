/*
 * When an animation ends, flips the given layout between VISIBLE and GONE and clears the owner's
 * animating flag so another animation may start.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideAnimationListener implements Animation.AnimationListener {
	final BatteryFragment owner;

	private final RelativeLayout layout;

	HideAnimationListener(BatteryFragment owner, RelativeLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	public void onAnimationEnd(Animation animation) {
		// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		owner.animating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
