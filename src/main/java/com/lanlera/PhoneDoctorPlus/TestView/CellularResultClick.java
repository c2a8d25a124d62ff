/*
 * Click handler for the cellular test's main button. At step -1 it shows the highlight and item
 * progress and slides the controls out. At step 3 it logs the public IP if one is known, then
 * opens the success or failed result screen and closes the activity. Steps 0 to 2 do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class CellularResultClick implements View.OnClickListener
{
	final TestView_Cellular cellular;

	CellularResultClick(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void onClick(View view)
	{
		// Steps above 3 are clamped so they still take the finishing branch.
		if (cellular.testStep > 3) { cellular.testStep = 3; }
		switch (cellular.testStep)
		{
		case -1:
			cellular.highlightBox.setVisibility(android.view.View.VISIBLE);
			cellular.itemProgress.setVisibility(View.VISIBLE);
			cellular.slideOut();
			break;
		case 3:
			// The IP is sent to analytics only when it is non-null and non-empty.
			if (cellular.publicIp != null && cellular.publicIp.length() > 0)
			{
				// log results to Analytics
				AnalyticsApp app = (AnalyticsApp)cellular.getApplication();
				Tracker tracker = app.getTracker();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("HW")
						.setAction("Mobile IP")
						.setLabel(cellular.publicIp)
						.build());
			}
			
			// return test pass/fail result and close activity
			Intent returnIntent = new Intent();
			// ITEM_ID 20 identifies this test; whether it passes depends only on hasNetwork.
			returnIntent.putExtra("ITEM_ID", 20);
			if (cellular.hasNetwork)
			{
				returnIntent.setClass(cellular, SuccessView.class);
				returnIntent.putExtra("SCORE", 100);
			}
			else
			{
				returnIntent.setClass(cellular, FailedView.class);
				returnIntent.putExtra("SCORE", 0);
			}
			cellular.startActivity(returnIntent);
			cellular.finish();
			break;
		default:
			break;
		}
	}
}
