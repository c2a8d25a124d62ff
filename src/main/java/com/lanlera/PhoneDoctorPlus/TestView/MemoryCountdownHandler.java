/*
 * Steps the memory test through three stages. Each message lowers progressScale by 0.1; at 0 or
 * below with running false, it resets to 1 and advances stage.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class MemoryCountdownHandler extends Handler {
   final TestView_Memory activity;

   MemoryCountdownHandler(TestView_Memory activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      if(this.activity.progressScale <= 0.0F && !this.activity.running) {
         this.activity.progressScale = 1.0F;
         this.activity.stage += 1;
         // Integer division gives 33%, 66% and 100% for stages 1 to 3, and the bar animates over
         // the matching thirds.
         this.activity.percentText.setText(Integer.toString(this.activity.stage * 100 / 3) + "%");
         if(this.activity.stage <= 3) {
            this.activity.revealItem(this.activity.stage);
         }

         this.activity.animateProgressBar((this.activity.stage - 1) / 3.0F, this.activity.stage / 3.0F);
         this.activity.updateResult();
      } else {
         this.activity.progressScale -= 0.1F;
      }

      super.handleMessage(msg);
   }
}
