/*
 * Broadcast receiver for Bluetooth discovery. Each found-device broadcast marks the activity as
 * having seen a device and logs that device's name and address.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BluetoothDeviceReceiver extends BroadcastReceiver {
	final TestView_Bluetooth activity;

	BluetoothDeviceReceiver(TestView_Bluetooth testview_bluetooth) {
		super();
		activity = testview_bluetooth;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			// One found device is enough. The flag is only ever set here, and the result click
			// handler later reads it to choose the score.
			activity.hasBondedDevices = true;
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			Log.d("mReceiver", "device Name:" + device.getName());
			Log.d("mReceiver", "device Address:" + device.getAddress());
		}
	}
}
