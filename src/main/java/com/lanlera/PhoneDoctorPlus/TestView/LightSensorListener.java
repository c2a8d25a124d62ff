/*
 * Judges the light test from sensor readings, showing each lux value. Below 1000 lux, lightOffView
 * is made opaque and animationView is hidden; at 1000 or more, the reverse happens and a bright
 * reading is counted.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class LightSensorListener implements SensorEventListener {
	final TestView_Light activity;

	LightSensorListener(TestView_Light activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.d("LightTest", "onSensorChanged:" + event.values[0]);
		this.activity.infoText.setText(String.valueOf(DeviceUtil.roundDecimal(event.values[0], 0))
				+ " Lux");
		if (event.values[0] < 1000.0F) {
			this.activity.lightOffView.setAlpha(255);
			this.activity.animationView.setVisibility(View.GONE);
		} else {
			// elapsed counts bright readings in total, not in a row; dark readings never reset it.
			this.activity.elapsed += 1;
			this.activity.lightOffView.setAlpha(0);
			this.activity.animationView.setVisibility(View.VISIBLE);
		}

		// Enough bright readings: stop listening and mark the test as passed
		if (this.activity.elapsed > 10) {
			// The 11th bright reading passes the test, and ticks is set to 0 so the countdown sits
			// at its last number.
			this.activity.sensorManager.unregisterListener(this.activity.sensorListener);
			this.activity.listening = false;
			this.activity.passed = true;
			this.activity.ticks = 0;
		}
	}
}
