/*
 * Back control on the memory test screen; each click calls the activity's onBackPressed, ignoring
 * the clicked view.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class MemoryBackListener implements View.OnClickListener {
   final TestView_Memory activity;

   MemoryBackListener(TestView_Memory activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.onBackPressed();
   }
}
