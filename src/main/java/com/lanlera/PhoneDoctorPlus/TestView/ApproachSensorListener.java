/*
 * Handles sensor readings for the approach test. The first reading below 5 unregisters the
 * listener through the owning TestView_Approach and records a pass there.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class ApproachSensorListener implements SensorEventListener {
    final TestView_Approach approach;

    ApproachSensorListener(TestView_Approach approach) {
        this.approach = approach;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("ApproachTest", "onSensorChanged");
        // Only values[0] is checked: a reading of 3 passes, while 5 or more is ignored and the
        // listener stays registered.
        if (event.values[0] < 5) {
            approach.sensorManager.unregisterListener(approach.proximityListener);
            approach.sensorRegistered = false;

            approach.passed = true;
            // Zeroing countdown ends the owner's wait at once.
            approach.countdown = 0;
        }
    }
}
