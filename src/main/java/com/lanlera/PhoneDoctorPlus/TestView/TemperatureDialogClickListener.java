/*
 * Dialog button handler that leaves the temperature screen through its back-press path, whatever
 * button index is passed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class TemperatureDialogClickListener implements DialogInterface.OnClickListener {
	final TestView_Temperature temperature;
	TemperatureDialogClickListener(TestView_Temperature temperature) {
		this.temperature = temperature;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		temperature.onBackPressed();
	}
}
