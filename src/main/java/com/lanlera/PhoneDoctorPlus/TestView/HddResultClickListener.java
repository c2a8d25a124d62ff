/*
 * Click handler for the storage test's main button. At stage -1 it shows the highlight and
 * progress bar and slides the controls out. At stage 4, it first reports storage size and speeds
 * to Flurry and Google Analytics. It then opens a result screen with a score and closes the test.
 * Other stages do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class HddResultClickListener implements View.OnClickListener {
	final TestView_HDD hdd; 
	
	HddResultClickListener(TestView_HDD theHdd) {
		hdd=theHdd;
	}
	
	public void onClick(View v) {
		// A stage above 4 is capped so a finished run still reaches case 4.
		if(hdd.stage>4)
			hdd.stage=4;
		if(hdd.stage>4) {
			hdd.stage=4;
		}
		switch (hdd.stage){
			case -1:
				hdd.highlightView.setVisibility(View.VISIBLE);
				hdd.progressBar.setVisibility(View.VISIBLE);
				hdd.slideOutControls();
			break;
			case 4:
			{
					Tracker gaTracker = ((AnalyticsApp)hdd
							.getApplication()).getTracker();
					
	 				// Size is in MiB rounded down to a multiple of 100, e.g. 31,500,000,000 bytes
	 				// gives 30040 MiB and then 30000.
	 				DeviceUtil.logFlurryEvent("HW", "Storage Size", (int)(DeviceUtil.getExternalTotalBytes()/1024/1024)/100*100);
	 				gaTracker.send(new HitBuilders.EventBuilder()
					  .setCategory("HW")
					  .setAction("Storage Size")
					  .setLabel(Integer.toString((int)(DeviceUtil.getExternalTotalBytes()/1024/1024)/100*100))
					  .build());

					 // Speeds are reported only when positive and are rounded down to a multiple
					 // of 5, e.g. 47 becomes 45.
					 if(hdd.readSpeed>0) {
		 				DeviceUtil.logFlurryEvent("Performance", "Storage Read", hdd.readSpeed/5*5);
						gaTracker.send(new HitBuilders.EventBuilder()
						  .setCategory("Performance")
						  .setAction("Storage Read")
						  .setLabel(Integer.toString(hdd.readSpeed/5*5))
						  .build());
					 }
					 if(hdd.writeSpeed>0) {
		 				DeviceUtil.logFlurryEvent("Performance", "Storage Write", hdd.writeSpeed/5*5);
						gaTracker.send(new HitBuilders.EventBuilder()
						  .setCategory("Performance")
						  .setAction("Storage Write")
						  .setLabel(Integer.toString(hdd.writeSpeed/5*5))
						  .build());
					 }
					Intent intent;
					intent=new Intent();
					// ITEM_ID 11 goes to whichever result screen is chosen below.
					intent.putExtra("ITEM_ID", 11);	
					
					// Scoring: both ok gives SuccessView 100, only one ok gives NotgoodView 60,
					// and neither ok gives NotgoodView 40 when noSpace is set, else FailedView 0.
					if(hdd.readOk && hdd.writeOk) {
						intent.setClass(hdd, SuccessView.class);
						intent.putExtra("SCORE", 100);	
					} else {
						if (!hdd.readOk && !hdd.writeOk) {
							if(hdd.noSpace) {
								intent.setClass(hdd, NotgoodView.class);
								intent.putExtra("SCORE", 40);									
							} else {
								intent.setClass(hdd, FailedView.class);
								intent.putExtra("SCORE", 0);									
							}
						} else {
							intent.setClass(hdd, NotgoodView.class);
							intent.putExtra("SCORE", 60);									
						}
					}
					hdd.startActivity(intent);
					// finish removes the test from the back stack, so back from the result screen
					// does not return here.
					hdd.finish();
				}
			break;
		}
	}
}
