/*
 * Background loop that sends an empty message to the handler every 100 ms until state reaches 4.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class WiFiTickRunnable implements Runnable {
	final TestView_WiFi activity;

	WiFiTickRunnable(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void run() {
		while (activity.state < 4) {
			activity.handler.sendEmptyMessage(0);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
