/*
 * Click handler for the Bluetooth test's main button. Before the test it shows the highlight and
 * spinner and slides the buttons out. Once the test is finished it opens a result screen scored
 * from the adapter and discovery flags, then closes the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class BluetoothResultClickListener implements View.OnClickListener {
	final TestView_Bluetooth activity;

	BluetoothResultClickListener(TestView_Bluetooth testview_bluetooth) {
		activity = testview_bluetooth;
	}

	@Override
	public void onClick(View v) {
		// Clamping maps any step past 3 onto the finish case.
		if (activity.step > 3)
			activity.step = 3;
		Intent intent;
		// Steps 0 to 2 match no case, so clicks during the test do nothing.
		switch (activity.step) {
		case -1:
			activity.highlightView.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.slideOutButtons();
			break;
		case 3:
			if (activity.discoveryStarted) {
				activity.unregisterReceiver(activity.deviceReceiver);
			}

			intent = new Intent();
			intent.putExtra("ITEM_ID", 24);
			// An enabled adapter with a found device scores 100, an enabled adapter without one
			// scores 60, and a disabled adapter scores 0.
			if (activity.hasBondedDevices == true && activity.adapterEnabled == true) {
				intent.setClass(activity,
						SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else if (activity.adapterEnabled == true) {
				intent.setClass(activity,
						NotgoodView.class);
				intent.putExtra("SCORE", 60);
			} else {
				intent.setClass(activity,
						FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			activity.startActivity(intent);

			activity.finish();

			break;
		}
	}
}
