/*
 * Background loop that posts an empty message to the gyro handler about once a second while the
 * state is below 1, which drives the countdown.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class GyroCountdownRunnable implements Runnable {
	final TestView_Gyro gyro; 
	
	GyroCountdownRunnable (TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	public void run() {
        while(gyro.state<1) {
			gyro.handler.sendEmptyMessage(0);
            try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
