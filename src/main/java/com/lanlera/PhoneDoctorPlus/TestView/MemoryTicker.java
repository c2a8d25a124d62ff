/*
 * Background loop that sends empty message 0 to countdownHandler every 100 ms until stage reaches
 * 3; an interrupt only shortens one sleep.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class MemoryTicker implements Runnable {
   final TestView_Memory activity;

   MemoryTicker(TestView_Memory activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      while(this.activity.stage < 3) {
         this.activity.countdownHandler.sendEmptyMessage(0);

         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
