/*
 * On each worker message, unless paused, lowers countdown and shows its image. Once countdown
 * drops below zero, it advances to the next phase.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class StepHandler extends Handler {
	final TestView_StepCounter stepCounter;
	
	StepHandler(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void handleMessage(Message msg) {
		if (!stepCounter.paused) {
			stepCounter.countdown--;
			if (stepCounter.countdown >= 0) {
				// The image is looked up by name, so a countdown of 7 shows drawable
				// checkup_countdown_7.
				int resId = stepCounter.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(stepCounter.countdown), null, null);

				stepCounter.timeButton.setImageResource(resId);
			} else {
				//Next step
				stepCounter.phase++;
				stepCounter.advanceState();
			}
		}
		super.handleMessage(msg);
	}
};
