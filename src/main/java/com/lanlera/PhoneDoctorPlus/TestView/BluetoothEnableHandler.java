/*
 * Handler that records when the Bluetooth adapter is on and otherwise asks for it to be turned on.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class BluetoothEnableHandler extends Handler {
	final TestView_Bluetooth activity;

	BluetoothEnableHandler(TestView_Bluetooth testview_bluetooth) {
		super();
		activity = testview_bluetooth;
	}

	@Override
	public void handleMessage(Message msg) {
		// If Bluetooth is already on
		if (activity.bluetoothAdapter.isEnabled()) {
			activity.adapterEnabled = true;
		} else {
			// adapterEnabled stays false on this path; a later message sets it once the adapter
			// reports enabled.
			activity.bluetoothAdapter.enable();
		}
		super.handleMessage(msg);
	}
}
