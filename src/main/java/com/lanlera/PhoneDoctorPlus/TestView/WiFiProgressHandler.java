/*
 * Handler that counts a per-item timer down on each message. When the timer runs out and Wi-Fi
 * info is not still loading, it advances the Wi-Fi test to the next of four items and updates the
 * text, the item and the bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class WiFiProgressHandler extends Handler {
	final TestView_WiFi activity;

	WiFiProgressHandler(TestView_WiFi testview_wifi) {
		super();
		activity = testview_wifi;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.scale <= 0 && activity.wifiInfoLoaded == false) {
			activity.scale = 1;
			activity.state++;
			// update the percentage text
			activity.pbarPercent.setText(Integer.toString(activity.state * 100 / 4) + "%");

			if (activity.state <= 4) {
				activity.revealItem(activity.state);
			}

			// For example, state 4 animates the bar from 0.75 to 1.0 while the text reads 100%.
			activity.startScaleAnimation((activity.state - 1.0f) / 4.0f,
					activity.state / 4.0f);

			activity.updateItemResult();
		} else {
			activity.scale -= 0.1f;
		}
		super.handleMessage(message);
	}
}
