package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class TemperatureHandler extends Handler {
	final TestView_Temperature temperature;
	TemperatureHandler(TestView_Temperature temperature) {
		this.temperature = temperature;
	}
	
	/**
	 * Handles UI-thread ticks. While paused is clear, animCount
	 * steps down and the matching image is shown. Below zero the state advances.
	 */
	public void handleMessage(Message msg) {
		if (!temperature.paused) {
			temperature.animCount--;
			if (temperature.animCount >= 0) {
				int resId = temperature.getResources()
						.getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(temperature.animCount),
								null, null);

				temperature.timeButton.setImageResource(resId);
			} else {
				// Next step
				temperature.state++;
				temperature.dispatchState();
			}
		}
		super.handleMessage(msg);
	}
};
