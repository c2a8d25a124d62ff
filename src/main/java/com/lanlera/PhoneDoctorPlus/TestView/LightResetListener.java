/*
 * Ends the light test at once. Setting state to 1 also stops the ticker loop; then finishTest runs
 * and any started flash thread is interrupted.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class LightResetListener implements View.OnClickListener {
   final TestView_Light activity;

   LightResetListener(TestView_Light activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.state = 1;
      this.activity.finishTest();
      if(this.activity.flashThread != null) {
         this.activity.flashThread.interrupt();
      }

   }
}
