/*
 * Sensor callback for the gyro test that counts readings where any axis reaches magnitude 3.0. On
 * the third such reading it marks the test passed and sets countdown to 0, so the next countdown
 * step drops it to -1 and ends the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class GyroSensorListener implements SensorEventListener {
	final TestView_Gyro gyro; 
	
	GyroSensorListener(TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// E.g. values (0.5, -3.2, 1.0) count because |-3.2| >= 3.0, while (2.9, -2.9, 0) does not.
		if (Math.abs(event.values[0]) >= 3.0f 
				|| Math.abs(event.values[1]) >= 3.0f
				|| Math.abs(event.values[2]) >= 3.0f ) {
			Log.d("GYROTest","onSensorChanged "+Float.toString(event.values[0])+","+Float.toString(event.values[1])+","+Float.toString(event.values[2]));
			gyro.tick++;
			if(gyro.tick>=3.0f) {
				gyro.passed=true;
				gyro.countdown=0;
			}
		} 
	}
}
