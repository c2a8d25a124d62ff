/*
 * Dialog button listener that hands any button press to the Wi-Fi test activity's back-press
 * handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class WiFiDialogListener implements DialogInterface.OnClickListener {
	final TestView_WiFi activity;

	WiFiDialogListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}
}
