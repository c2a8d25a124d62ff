/*
 * Back control on the light test screen; each click calls the activity's onBackPressed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class LightBackListener implements View.OnClickListener {
   final TestView_Light activity;

   LightBackListener(TestView_Light activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.onBackPressed();
   }
}
