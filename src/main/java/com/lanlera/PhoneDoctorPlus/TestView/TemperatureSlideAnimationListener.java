/*
 * When a bar slide ends, commits the slide's offset to the bar's top margin. It then calls
 * animateBar with the negated offset, so 40 becomes -40.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class TemperatureSlideAnimationListener implements Animation.AnimationListener {
	final TestView_Temperature temperature;
	private final int marginOffset;
	
	TemperatureSlideAnimationListener(TestView_Temperature temperature, int offset) {
		this.temperature = temperature;
		marginOffset = offset;
	}

	public void onAnimationEnd(Animation arg0) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) temperature.barView.getLayoutParams();
		params.topMargin += marginOffset;
		temperature.barView.setLayoutParams(params);

		temperature.animateBar(-1 * marginOffset);
	}

	public void onAnimationRepeat(Animation arg0) {
	}

	public void onAnimationStart(Animation arg0) {
	}
}
