/*
 * Background loop that sends a message to the status handler every 100 ms while the test has not
 * yet started, with state still -1.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class WiFiStartRunnable implements Runnable {
	final TestView_WiFi activity;

	WiFiStartRunnable(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void run() {
		while (activity.state == -1) {
			activity.statusHandler.sendEmptyMessage(0);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
