/*
 * Shows each temperature reading rounded to two decimals. Once animCount is 7 or less, it judges
 * stability against the first reading taken. Three steady readings while the test is still passing
 * unregister the listener and zero animCount, so the next handler tick advances the state.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class TemperatureSensorListener implements SensorEventListener {
	final TestView_Temperature temperature;
	
	TemperatureSensorListener(TestView_Temperature temperature) {
		this.temperature = temperature;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		this.temperature.temperatureText.setText(String.valueOf(DeviceUtil.roundDecimal(event.values[0],  2))+"°C");
		if (temperature.animCount > 7)
			return;
		if (temperature.temperature  == 0.0f) {
			temperature.temperature= event.values[0];
		} else if (Math.abs(event.values[0]- temperature.temperature) > 10 || event.values[0] == 0) {
			temperature.passed = false;
		} else {
			temperature.progress++;
			if (temperature.progress >= 3) {
				if (temperature.passed) {
					temperature.sensorManager.unregisterListener(temperature.sensorListener);
					temperature.listening = false;

					temperature.animCount = 0;
				}
			}
		}
	}
}
