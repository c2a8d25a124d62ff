/*
 * Dialog button handler that leaves the vibrator screen through its back-press path, whatever
 * button index is given.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class VibratorDialogClickListener implements DialogInterface.OnClickListener {
	final TestView_Vibrator vibrator;
	VibratorDialogClickListener(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		vibrator.onBackPressed();
	}
}
