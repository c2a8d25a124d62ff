/*
 * Click handler that jumps the gyro test to state 1 and advances it, then interrupts the animation
 * thread if one exists.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class GyroSkipClickListener implements View.OnClickListener {
	final TestView_Gyro gyro; 
	
	GyroSkipClickListener(TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	
	public void onClick(View v) {
		// State 1 also stops GyroCountdownRunnable, whose loop runs while state is below 1.
		gyro.state=1;
		gyro.advance();
		if(gyro.animationThread!=null)
			gyro.animationThread.interrupt();
	}
}
