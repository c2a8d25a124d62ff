package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

/**
 * While not paused, each message lowers countdown and shows drawable checkup_countdown_<n>.
 * Below 0, it advances approach.stage instead.
 */
class CountdownHandler extends Handler {
	final TestView_Approach approach;
	CountdownHandler(TestView_Approach approach) {
		this.approach = approach;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!approach.paused) {
			approach.countdown--;
			if (approach.countdown >= 0) {
				// Looked up by name, so a drawable must exist for every value from the start down
				// to 0.
				int resId = approach.getResources().getIdentifier(
						"com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_"
						+ Integer.toString(approach.countdown), null, null);
				approach.timeButton.setImageResource(resId);
			} else {
				approach.stage++;
				approach.advanceStage();
			}
		}
		super.handleMessage(msg);
	}
}
