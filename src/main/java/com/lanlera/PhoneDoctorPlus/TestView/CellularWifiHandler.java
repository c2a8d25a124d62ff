/*
 * On each message, looks up the Wi-Fi service and enables the cellular test's play button only
 * when Wi-Fi is off. Otherwise it shows the Wi-Fi notice and dims and disables the button.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class CellularWifiHandler extends Handler
{
	final TestView_Cellular cellular;

	CellularWifiHandler(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void handleMessage(Message msg)
	{
		cellular.wifiManager = (WifiManager)cellular.getSystemService(Context.WIFI_SERVICE);
		// If the service lookup returns null, the else branch runs, so the button stays disabled.
		if (cellular.wifiManager != null && !cellular.wifiManager.isWifiEnabled())
		{
			cellular.wifiText.setVisibility(View.GONE);
			// Alpha 1.0 versus 0.5 shows whether the button is enabled.
			cellular.playButton.setAlpha(1.0f);
			cellular.playButton.setEnabled(true);
		}
		else
		{
			cellular.wifiText.setVisibility(View.VISIBLE);
			cellular.playButton.setAlpha(0.5f);
			cellular.playButton.setEnabled(false);
		}
		super.handleMessage(msg);
	}
}
