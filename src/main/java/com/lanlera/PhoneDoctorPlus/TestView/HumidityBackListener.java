/*
 * Back control on the humidity test screen; each click calls the activity's onBackPressed,
 * ignoring the clicked view.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class HumidityBackListener implements View.OnClickListener {
   final TestView_Humidity activity;

   HumidityBackListener(TestView_Humidity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.onBackPressed();
   }
}
