/*
 * Click handler for the home-button test screen's back control; each click calls the activity's
 * onBackPressed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class HomeBtnBackListener implements View.OnClickListener {
   final TestView_HomeBtn activity;

   HomeBtnBackListener(TestView_HomeBtn activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.onBackPressed();
   }
}
