/*
 * Click handler for the Wi-Fi test's main button. Before the test it shows the highlight and
 * spinner and slides the views out. Once all four items are done it sends the public IP as an
 * analytics event, opens a pass or fail screen and closes the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class WiFiResultClickListener implements View.OnClickListener {
	final TestView_WiFi activity;

	WiFiResultClickListener(TestView_WiFi testview_wifi) {
		activity = testview_wifi;
	}

	@Override
	public void onClick(View v) {
		// Clamping maps any state above 4 onto the finish case. States 0 to 3 match no case, so
		// clicks during the test do nothing.
		if (activity.state > 4)
			activity.state = 4;
		Intent intent;
		switch (activity.state) {
		case -1:
			activity.box_highlight.setVisibility(View.VISIBLE);
			activity.progressSpin.setVisibility(View.VISIBLE);

			activity.slideOut();
			break;
		case 4:

			// Skips analytics only when publicIp is null or empty. A failed fetch stores "-", which
			// is still sent.
			if (activity.publicIp != null && activity.publicIp.length() > 0) {
				((AnalyticsApp) activity.getApplication())
						.getTracker()
						.send(new HitBuilders.EventBuilder()
						.setCategory("HW")
						.setAction("WiFi IP").setLabel(activity.publicIp)
						.build());
			}

			intent = new Intent();
			intent.putExtra("ITEM_ID", 22);
			// Any result other than isAllPassed goes to FailedView with score 0.
			if (activity.isAllPassed == true) {
				intent.setClass(activity,
						SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(activity,
						FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			activity.startActivity(intent);
			
			// Finishing removes the test from the back stack, so going back from the result screen
			// does not return here.
			activity.finish();
			
			break;
		}
	}
}
