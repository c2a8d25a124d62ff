package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

/**
 * Runs once per second. While not paused, maxTicks counts down and picks the countdown image by
 * name.
 */
class HumidityCountdownHandler extends Handler {
	final TestView_Humidity activity;

	HumidityCountdownHandler(TestView_Humidity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int res = 0;
		if (!this.activity.paused) {
			this.activity.maxTicks -= 1;
			if (this.activity.maxTicks >= 0) {
				// Example: maxTicks 7 loads drawable checkup_countdown_7. A missing name yields
				// resource id 0.
				res = this.activity.getResources().getIdentifier(
						"com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_"
								+ Integer.toString(this.activity.maxTicks),
						null, null);
				this.activity.timeButton.setImageResource(res);
			} else {
				// Below zero the stage advances, which also ends the ticker loop.
				this.activity.stage += 1;
				this.activity.advanceStage();
			}
		}

		super.handleMessage(msg);
	}
}
