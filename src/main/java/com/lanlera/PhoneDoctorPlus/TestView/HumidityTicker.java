/*
 * Background loop that sends empty message 0 to the humidity activity's handler once a second
 * until stage reaches 1; interrupts only shorten one sleep.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class HumidityTicker implements Runnable {
   final TestView_Humidity activity;

   HumidityTicker(TestView_Humidity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      while(this.activity.stage < 1) {
         this.activity.handler.sendEmptyMessage(0);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
