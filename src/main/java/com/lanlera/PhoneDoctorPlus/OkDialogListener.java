/*
 * Dialog button handler whose click calls MainActivity.restartApp; the dialog and button index are
 * ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	OkDialogListener(MainActivity activity) {
		this.activity = activity;
	}	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restartApp();
	}
}
