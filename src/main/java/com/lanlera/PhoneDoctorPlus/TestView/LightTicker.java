/*
 * Background loop that sends empty message 0 to the light activity's handler once a second while
 * state is below 1; interrupts only shorten one sleep.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class LightTicker implements Runnable {
   final TestView_Light activity;

   LightTicker(TestView_Light activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      while(this.activity.state < 1) {
         this.activity.handler.sendEmptyMessage(0);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
