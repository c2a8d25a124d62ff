/*
 * Click handler that routes the temperature screen's back button to its normal back-press
 * handling, ignoring the clicked view.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class TemperatureBackClickListener implements View.OnClickListener {
	final TestView_Temperature temperature;
	TemperatureBackClickListener(TestView_Temperature temperature) {
		this.temperature = temperature;
	}

	@Override
	public void onClick(View v) {
		temperature.onBackPressed();
	}

}
