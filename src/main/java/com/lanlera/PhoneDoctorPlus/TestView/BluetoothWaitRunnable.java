/*
 * Background loop that sends a message to the result handler every 100 ms while step is 0 and the
 * adapter is not yet enabled.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class BluetoothWaitRunnable implements Runnable {
	final TestView_Bluetooth activity;

	BluetoothWaitRunnable(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void run() {
		while (activity.step == 0 && activity.adapterEnabled == false) {
			activity.resultHandler.sendEmptyMessage(0);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
