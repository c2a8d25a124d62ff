/*
 * Dialog button handler that leaves the step-counter screen through its back-press path, whichever
 * button was pressed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class NoSensorDialogListener implements DialogInterface.OnClickListener {
	final TestView_StepCounter stepCounter;
	
	NoSensorDialogListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void onClick(DialogInterface dialog, int which) {
		stepCounter.onBackPressed();
	}
}
