package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class TemperatureResetClickListener implements View.OnClickListener {
	final TestView_Temperature temperature;
	TemperatureResetClickListener(TestView_Temperature temperature) {
		this.temperature = temperature;
	}

	/**
	 * Fails the test and forces state 1, which ends the countdown loop. The interrupt wakes that
	 * thread from its sleep.
	 */
	public void onClick(View arg0) {
		temperature.passed = false;
		temperature.state = 1;
		temperature.dispatchState();

		if (temperature.animThread != null) {
			temperature.animThread.interrupt();
		}
	}
}
