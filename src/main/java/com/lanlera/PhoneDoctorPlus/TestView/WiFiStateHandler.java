/*
 * Handler that checks on each message whether Wi-Fi is enabled. If it is, the warning is hidden
 * and the play button is fully shown and enabled. If not, the warning is shown and the button is
 * dimmed to half opacity and disabled.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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

		// A missing WifiManager is treated the same as Wi-Fi being off.
		if (activity.wifiManager != null && activity.wifiManager.isWifiEnabled()) {
			activity.warnText.setVisibility(View.GONE);
			activity.playBtn.setAlpha(1.0f);
			activity.playBtn.setEnabled(true);
		} else {
			// otherwise, notify
			activity.warnText.setVisibility(View.VISIBLE);
			activity.playBtn.setAlpha(0.5f);
			activity.playBtn.setEnabled(false);
		}
		super.handleMessage(msg);
	}
}
