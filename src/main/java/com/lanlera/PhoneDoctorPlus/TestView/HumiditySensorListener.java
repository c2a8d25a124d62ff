/*
 * Feeds each humidity reading into the test: it shows the value and turns the needle. Once
 * maxTicks is 9 or less, it judges whether readings stay steady enough to finish early.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class HumiditySensorListener implements SensorEventListener {
   final TestView_Humidity activity;

   HumiditySensorListener(TestView_Humidity activity) {
      this.activity = activity;
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      Log.d("HumidityTest", "onSensorChanged : " + event.values[0]);
      this.activity.valueText.setText(String.valueOf(DeviceUtil.roundDecimal(event.values[0], 1)) + "%");
      // Map 0..100 % humidity onto a 0..180 degree needle
      float angle = (event.values[0] >= 100.0F?180.0F:180.0F * event.values[0] / 100.0F);
      // For example 50 % gives 90 degrees, 120 % caps at 180, and a negative reading is clamped to
      // 0.
      if(angle < 0.0F) {
         angle = 0.0F;
      }

      this.activity.rotateTo(angle);
      if(this.activity.maxTicks <= 9) {
         if(this.activity.lastAngle == 0.0F) {
            this.activity.lastAngle = event.values[0];
         } else if(Math.abs(event.values[0] - this.activity.lastAngle) > 5.0F || event.values[0] == 0.0F) {
            // lastAngle keeps the first raw reading as a fixed baseline. With a baseline of 40, a
            // reading of 46 or exactly 0 fails the test, and nothing here sets passed back to
            // true.
            this.activity.passed = false;
         } else {
            this.activity.tick += 1;
            // Three steady readings while still passed and not rotating stop the sensor and set
            // maxTicks to 0.
            if(this.activity.tick >= 3 && this.activity.passed && !this.activity.rotating) {
               this.activity.sensorManager.unregisterListener(this.activity.sensorListener);
               this.activity.listenerRegistered = false;
               this.activity.maxTicks = 0;
            }
         }
      }

   }
}
