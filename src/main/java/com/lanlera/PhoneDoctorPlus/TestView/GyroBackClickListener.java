/*
 * Click handler that runs the gyro test screen's back-press handling, the same path as the back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class GyroBackClickListener implements View.OnClickListener {
	final TestView_Gyro gyro; 
	
	GyroBackClickListener(TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	
	public void onClick(View v) {
		gyro.onBackPressed();
	}
}
