/*
 * Treats every sensor event as one step: it bumps the shared step count and, until the test has
 * passed, restarts the countdown at 10.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class AccelSensorListener implements SensorEventListener {
	final TestView_StepCounter stepCounter;
	
	AccelSensorListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.d("StepDetectorTest", "onSensorChanged:" + event.values[0]);
		stepCounter.stepCount++;
		// Once passed, countdown is left where the step sensor listener set it, so the finish is
		// not pushed back.
		if (!stepCounter.passed)
			stepCounter.countdown = 10;
	}

}
