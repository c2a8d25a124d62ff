/*
 * Handles the memory test's result button according to stage: -1 starts the run with a slide, 3
 * reports analytics and opens the result screen, and other stages do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class MemoryResultListener implements View.OnClickListener {
   final TestView_Memory activity;

   MemoryResultListener(TestView_Memory activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Stages above 3 fold into 3, so a late click still finishes the test.
      if(this.activity.stage > 3) {
         this.activity.stage = 3;
      }

      switch(this.activity.stage) {
      case -1:
         this.activity.highlightBar.setVisibility(View.VISIBLE);
         this.activity.progressBar.setVisibility(View.VISIBLE);
         this.activity.slideOut();
         break;
      case 3:
         // The application object must be an AnalyticsApp for this cast to succeed.
         AnalyticsApp app = (AnalyticsApp) activity.getApplication();
         Tracker tracker = app.getTracker();
         // Report values rounded down to 50 MB / 100 steps
         if(this.activity.totalMemKb > 0) {
            // For example, 3,000,000 kB is 2929 MB and is sent as 2900; a zero or negative size
            // sends nothing.
            DeviceUtil.logFlurryEvent("HW", "Memory Size", this.activity.totalMemKb / 1024 / 50 * 50);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("HW")
                    .setAction("Memory Size")
                    .setLabel(Integer.toString(this.activity.totalMemKb / 1024 / 50 * 50))
                    .build());
         }

         if(this.activity.speedMbps > 0) {
            // A speed of 1234 is sent as 1200.
            DeviceUtil.logFlurryEvent("Performance", "Memory", this.activity.speedMbps / 100 * 100);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Performance")
                    .setAction("Memory")
                    .setLabel(Integer.toString(this.activity.speedMbps / 100 * 100))
                    .build());
         }

         Intent intent = new Intent();
         // The result carries ITEM_ID 12, with SCORE 100 on the success screen when allocationOk
         // and 0 on the failed screen otherwise. This activity then finishes.
         intent.putExtra("ITEM_ID", 12);
         if(this.activity.allocationOk) {
            intent.setClass(this.activity, SuccessView.class);
            intent.putExtra("SCORE", 100);
         } else {
            intent.setClass(this.activity, FailedView.class);
            intent.putExtra("SCORE", 0);
         }

         this.activity.startActivity(intent);
         this.activity.finish();
      }

   }
}
