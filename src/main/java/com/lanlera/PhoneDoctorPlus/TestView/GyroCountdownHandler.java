/*
 * Main-thread countdown step for the gyro test, run once per message. Each unpaused step lowers
 * countdown by one and shows its image. Once the count drops below zero, the test moves one state
 * on and advances.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class GyroCountdownHandler extends Handler {
	final TestView_Gyro gyro; 
	
	GyroCountdownHandler (TestView_Gyro theGyro) {
		gyro=theGyro;
	}

    @Override
    public void handleMessage(Message msg) {
    	// The countdown stands still while paused is set, which the pause button toggles.
    	if(!gyro.paused) {
    		gyro.countdown--;
    		if(gyro.countdown>=0) {
    			// The drawable is found by name, e.g. countdown 3 loads checkup_countdown_3;
    			// getIdentifier returns 0 when no such drawable exists.
    			int resid=gyro.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_"+Integer.toString(gyro.countdown), null, null);
    			gyro.timeButton.setImageResource(resid);
    		} else {
    			gyro.state++;
    			gyro.advance();
    		}
    	}
		super.handleMessage(msg);
	}
}
