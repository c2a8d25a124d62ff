/*
 * Per-message countdown for the light test. While not paused, it shows the countdown image named
 * by ticks; once ticks drops below 0, it advances state and calls finishTest.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class LightCountdownHandler extends Handler {
   final TestView_Light activity;

   LightCountdownHandler(TestView_Light activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      int res = 0;
      if(!this.activity.paused) {
         // ticks only falls while lightOffView's alpha is exactly 1.0, so otherwise the countdown
         // holds.
         if(this.activity.lightOffView.getAlpha() == 1.0F) {
            this.activity.ticks -= 1;
         }

         if(this.activity.ticks < 0) {
            this.activity.state += 1;
            this.activity.finishTest();
         } else {
            res = this.activity.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(this.activity.ticks), null, null);
            this.activity.timeButton.setImageResource(res);
         }
      }

      super.handleMessage(msg);
   }
}
