package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class TemperaturePauseClickListener implements View.OnClickListener {
	final TestView_Temperature temperature;
	TemperaturePauseClickListener(TestView_Temperature temperature) {
		this.temperature = temperature;
	}

	/**
	 * paused also stops the handler. On resume, the next tick restores the countdown image.
	 */
	public void onClick(View arg0) {
		temperature.paused = !temperature.paused;
		if (temperature.paused) {
			temperature.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
		}
	}
}
