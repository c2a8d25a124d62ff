/*
 * Background loop that posts an empty message to the UI handler once a second until step reaches
 * 3.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class BluetoothTickRunnable implements Runnable {
	final TestView_Bluetooth activity;

	BluetoothTickRunnable(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void run() {
		while (activity.step < 3) {
			activity.uiHandler.sendEmptyMessage(0);

			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
