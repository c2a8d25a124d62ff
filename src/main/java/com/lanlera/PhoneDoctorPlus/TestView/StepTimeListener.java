/*
 * Toggles pause on the step countdown. Pausing shows the pause image, and after resuming the next
 * handler tick redraws the countdown image.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class StepTimeListener implements View.OnClickListener {
	final TestView_StepCounter stepCounter;
	
	StepTimeListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void onClick(View arg0) {
		stepCounter.paused = !stepCounter.paused;
		if (stepCounter.paused) {
			stepCounter.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
		}
	}
}
