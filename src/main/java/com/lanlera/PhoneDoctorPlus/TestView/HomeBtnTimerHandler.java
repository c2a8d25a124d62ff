/*
 * Handles each message by lowering fadeAlpha by 0.1. Once fadeAlpha is at or below 0, it is reset
 * to 10, currentItem advances by one, and the progress and item result are updated.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class HomeBtnTimerHandler extends Handler {
   final TestView_HomeBtn activity;

   HomeBtnTimerHandler(TestView_HomeBtn activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      if(this.activity.fadeAlpha <= 0.0F) {
         this.activity.fadeAlpha = 10.0F;
         this.activity.currentItem += 1;
         // Going from 0 to 1 shows 100%, since the percentage is currentItem times 100 over one
         // item.
         this.activity.percentText.setText(Integer.toString(this.activity.currentItem * 100 / 1) + "%");
         if(this.activity.currentItem <= 1) {
            this.activity.showItem(this.activity.currentItem);
         }

         this.activity.scaleProgress(this.activity.currentItem - 1, this.activity.currentItem);
         this.activity.updateItemResult();
      } else {
         this.activity.fadeAlpha -= 0.1F;
      }

      super.handleMessage(msg);
   }
}
