/*
 * Click handler for the call test's main button that either starts the test or reports how it
 * ended. At step -1 it shows the highlight and spinner and slides the controls out. At step 4 it
 * logs carrier details if the test passed, opens the success or failed result screen and closes
 * the activity. Steps 0 to 3 match no case and do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class CallFinishClick implements View.OnClickListener
{
	final TestView_Call call;

	CallFinishClick(final TestView_Call value)
	{
		call = value;
	}


	@Override
	public void onClick(View view)
	{
		// Steps above 4 are clamped to 4, so an overshooting counter such as 5 still takes the
		// finishing branch.
		if (call.step > 4) { call.step = 4; }
		switch (call.step)
		{
		case -1:
			call.highlightBox.setVisibility(android.view.View.VISIBLE);
			call.progressSpinner.setVisibility(View.VISIBLE);
			call.slideOutControls();
			break;
		case 4:
			// if test passed log GA event
			if (call.passed)
			{
				// Each Flurry event is sent only when its value is non-empty; the operator label
				// has the form name(mcc/mnc).
				if (call.networkName != null && call.networkName.length() > 0)
				{
					DeviceUtil.logFlurryEvent("Carrier", "Operator", call.networkName + "(" + call.mcc + "/" + call.mnc + ")");
				}
				if (call.networkType != null && call.networkType.length() > 0)
				{
					DeviceUtil.logFlurryEvent("Carrier", "Cellular", call.networkType);
				}
				if (call.phoneType != null && call.phoneType.length() > 0)
				{
					DeviceUtil.logFlurryEvent("Carrier", "PhoneType", call.phoneType);
				}
				
				AnalyticsApp app = (AnalyticsApp)call.getApplication();
				Tracker tracker = app.getTracker();
				// These analytics hits are sent without the emptiness checks used for the Flurry
				// events, so they go out whenever the test passed.
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Carrier")
						.setAction("Operator")
						.setLabel(call.networkName + "(" + call.mcc + "/" + call.mnc + ")")
						.build());
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Carrier")
						.setAction("Cellular")
						.setLabel(call.networkType)
						.build());
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Carrier")
						.setAction("PhoneType")
						.setLabel(call.phoneType)
						.build());
			}
			
			// return test pass/fail result and close activity
			Intent returnIntent = new Intent();
			// ITEM_ID 5 tells the result screen which test this is; SCORE is 100 on pass and 0 on
			// fail.
			returnIntent.putExtra("ITEM_ID", 5);
			if (call.passed)
			{
				returnIntent.setClass(call, SuccessView.class);
				returnIntent.putExtra("SCORE", 100);
			}
			else
			{
				returnIntent.setClass(call, FailedView.class);
				returnIntent.putExtra("SCORE", 0);
			}
			call.startActivity(returnIntent);
			// finish closes the call test, so leaving the result screen does not return to it.
			call.finish();
			break;
		}
	}
}
