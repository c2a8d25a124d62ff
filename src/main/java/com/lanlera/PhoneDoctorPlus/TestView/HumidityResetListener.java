package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class HumidityResetListener implements View.OnClickListener {
   final TestView_Humidity activity;

   HumidityResetListener(TestView_Humidity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Fail the test and force the final stage, then interrupt the worker if one was started.
      this.activity.passed = false;
      this.activity.stage = 1;
      this.activity.advanceStage();
      if(this.activity.worker != null) {
         this.activity.worker.interrupt();
      }

   }
}
