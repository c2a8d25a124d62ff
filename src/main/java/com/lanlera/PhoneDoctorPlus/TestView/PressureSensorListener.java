/*
 * Handles each pressure reading once countdownSeconds is 7 or less. The reading is shown in hPa
 * and the needle turns to match it. The first reading seen while targetAngle is 0 becomes the
 * baseline. Each later nonzero reading within 50 of the baseline adds to elapsedSeconds. A reading
 * that jumps further, or a zero reading, clears passed. After 5 steady readings, if passed still
 * holds and the needle is still, the listener unregisters itself and zeroes the countdown so the
 * test ends early.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class PressureSensorListener implements SensorEventListener {
    final TestView_Pressure pressure;

    PressureSensorListener(TestView_Pressure activity) {
        this.pressure = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("PressureTest", new StringBuilder(String.valueOf(this.pressure.elapsedSeconds)).append(" onSensorChanged : ").append(event.values[0]).toString());
        // Readings that arrive while more than 7 seconds remain are ignored entirely.
        if (this.pressure.countdownSeconds <= 7) {
            float targetAngle;
            this.pressure.valueText.setText(new StringBuilder(String.valueOf(DeviceUtil.roundDecimal(event.values[0], 1))).append(" hPa").toString());
            if (this.pressure.targetAngle == 0.0f) {
                this.pressure.targetAngle = event.values[0];
            } else if (!(Math.abs(event.values[0] - this.pressure.targetAngle) > 50.0f) && event.values[0] != 0.0f) {
                this.pressure.elapsedSeconds = pressure.elapsedSeconds + 1;
                if (this.pressure.elapsedSeconds >= 5 && this.pressure.passed && !this.pressure.rotating) {
                    this.pressure.sensorManager.unregisterListener(this.pressure.sensorListener);
                    this.pressure.sensorRegistered = false;
                    // A countdown of 0 drops to -1 on the handler's next tick, which finishes the
                    // test.
                    this.pressure.countdownSeconds = 0;
                }
            } else {
                this.pressure.passed = false;
            }
            // The needle maps 0 to 3000 hPa onto 0 to 180 degrees; for example, 1013 hPa gives 180
            // * 1013 / 3000 = 60.78 degrees. Readings of 3000 or more stay at 180, and negative
            // results are raised to 0.
            if (event.values[0] >= 3000.0f) {
                targetAngle = 180.0f;
            } else {
                targetAngle = (180.0f * event.values[0]) / 3000.0f;
            }
            if (targetAngle < 0.0f) {
                targetAngle = 0.0f;
            }
            this.pressure.rotateNeedle(targetAngle);
        }
    }
}
