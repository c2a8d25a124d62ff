/*
 * Click handler that runs the GPS test screen's back-press handling, the same path as the back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class GpsBackClickListener implements View.OnClickListener {
	final TestView_GPS gps; 
	
	GpsBackClickListener(TestView_GPS theGps) {
		gps=theGps;
	}
	
	public void onClick(View v) {
		gps.onBackPressed();
	}
}
