/*
 * Click listener that turns a tap on its view into the Bluetooth test activity's back-press
 * handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class BluetoothBackListener implements View.OnClickListener {
	final TestView_Bluetooth activity;

	BluetoothBackListener(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
