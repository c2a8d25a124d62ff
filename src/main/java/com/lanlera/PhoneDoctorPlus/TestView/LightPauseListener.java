/*
 * Toggles the light test's paused flag. Pausing shows the pause image, and on resume the countdown
 * handler restores the number image at its next message.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class LightPauseListener implements View.OnClickListener {
   final TestView_Light activity;

   LightPauseListener(TestView_Light activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.paused = !this.activity.paused;
      if(this.activity.paused) {
         this.activity.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
      }

   }
}
