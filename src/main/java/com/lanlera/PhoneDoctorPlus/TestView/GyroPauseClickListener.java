/*
 * Each click flips the gyro test's paused flag, which GyroCountdownHandler checks before counting
 * down; when the flag ends up set, the time button shows the pause image.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class GyroPauseClickListener implements View.OnClickListener {
	final TestView_Gyro gyro; 
	
	GyroPauseClickListener(TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	
	public void onClick(View v) {
		gyro.paused=!gyro.paused;
		if(gyro.paused)
			gyro.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
	}
}
