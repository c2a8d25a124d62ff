/*
 * Click handler that marks the GPS test failed, moves it one state on and advances it.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class GpsCancelClickListener implements View.OnClickListener {
	final TestView_GPS gps; 
	
	GpsCancelClickListener(TestView_GPS theGps) {
		gps=theGps;
	}
	
	public void onClick(View v) {
		gps.passed=false;
		// Leaving state 0 also ends the GpsPollingRunnable loop, which runs only while state is 0.
		gps.state++;
		gps.advance();
	}
}
