/*
 * Dialog button handler for the approach test screen: whichever button index arrives, it calls the
 * activity's onBackPressed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class ApproachExitDialogListener implements DialogInterface.OnClickListener {
   final TestView_Approach activity;

   ApproachExitDialogListener(TestView_Approach activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.onBackPressed();
   }
}
