/*
 * Background loop that sends empty message 0 to the activity's handler every 100 ms until
 * currentItem reaches 1; an interrupt only cuts one sleep short.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class HomeBtnPoller implements Runnable {
   final TestView_HomeBtn activity;

   HomeBtnPoller(TestView_HomeBtn activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      while(this.activity.currentItem < 1) {
         this.activity.handler.sendEmptyMessage(0);

         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
