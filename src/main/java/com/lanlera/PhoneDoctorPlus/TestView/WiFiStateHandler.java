package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Re-reads the Wi-Fi state on every message. The play button works only while Wi-Fi is on and is
 * dimmed to half opacity otherwise.
 */
class WiFiStateHandler extends Handler {
	final TestView_WiFi activity;

	WiFiStateHandler(TestView_WiFi testview_wifi) {
		super();
		activity = testview_wifi;
	}

	@Override
	public void handleMessage(Message msg) {
		// Check the Wi-Fi state
		activity.wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

		if (activity.wifiManager != null && activity.wifiManager.isWifiEnabled()) {
			activity.warningText.setVisibility(View.GONE);
			activity.playButton.setAlpha(1.0f);
			activity.playButton.setEnabled(true);
		} else {
			// otherwise, notify
			activity.warningText.setVisibility(View.VISIBLE);
			activity.playButton.setAlpha(0.5f);
			activity.playButton.setEnabled(false);
		}
		super.handleMessage(msg);
	}
}
