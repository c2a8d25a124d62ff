/*
 * Watches the step sensor. The first event stores a baseline, and later events show stepCount
 * (raised by AccelSensorListener) out of 5. At 5 steps it unregisters, marks the test passed and
 * zeroes countdown, so the next handler tick advances the phase.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class StepSensorListener implements SensorEventListener {
	final TestView_StepCounter stepCounter;
	
	StepSensorListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.d("StepCounterTest", "onSensorChanged:" + event.values[0]);
		if (stepCounter.initialValue < 0) {
			// A negative value means no baseline yet, and a first reading of 120 stores 119.
			stepCounter.initialValue = event.values[0] - 1;
		} else {
			stepCounter.stepText.setText(String.valueOf(stepCounter.stepCount) + "/5 Step");
		}
		if (stepCounter.stepCount >= 5) {
			stepCounter.sensorManager.unregisterListener(stepCounter.stepListener);
			stepCounter.listenerRegistered = false;

			stepCounter.passed = true;
			stepCounter.countdown = 0;
		}
	}

}
