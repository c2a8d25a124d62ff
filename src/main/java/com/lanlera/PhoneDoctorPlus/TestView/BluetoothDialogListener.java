/*
 * Dialog button listener that hands any button press, whichever was pressed, to the Bluetooth test
 * activity's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class BluetoothDialogListener implements DialogInterface.OnClickListener {
	final TestView_Bluetooth activity;

	BluetoothDialogListener(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}
}
