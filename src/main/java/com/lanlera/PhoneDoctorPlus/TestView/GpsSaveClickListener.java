/*
 * Click handler that marks the GPS test passed and moves it one state on. It writes the current
 * coordinates and address into PHONE_INFO, then advances.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

class GpsSaveClickListener implements View.OnClickListener {
	final TestView_GPS gps; 
	
	GpsSaveClickListener(TestView_GPS theGps) {
		gps=theGps;
	}
	
	public void onClick(View v) {
		gps.passed=true;
		gps.state++;
		// Coordinates are stored in %f form as latitude,longitude, e.g. 37.5 and 127.0 become
		// 37.500000,127.000000.
		PhoneDoctorDbHelper.execSql(gps.getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='"
				+ String.format("%f,%f", gps.latitude, gps.longitude) + "' WHERE KEY='phone_GPS'");
		// Quotes in the address are doubled so they stay inside the SQL literal
		PhoneDoctorDbHelper.execSql(gps.getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='"
				+ String.valueOf(gps.address).replace("'", "''") + "' WHERE KEY='phone_Address'");
		
		gps.advance();
	}
}
