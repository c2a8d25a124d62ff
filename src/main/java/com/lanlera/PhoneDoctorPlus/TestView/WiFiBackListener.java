/*
 * Click listener that sends a tap on its view to the Wi-Fi test's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class WiFiBackListener implements View.OnClickListener {
	final TestView_WiFi activity;

	WiFiBackListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
