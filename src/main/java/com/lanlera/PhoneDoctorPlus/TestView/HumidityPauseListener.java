package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class HumidityPauseListener implements View.OnClickListener {
   final TestView_Humidity activity;

   HumidityPauseListener(TestView_Humidity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The countdown handler only counts while paused is false. So true here freezes the
      // countdown and shows the pause image.
      this.activity.paused = !this.activity.paused;
      if(this.activity.paused) {
         this.activity.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
      }

   }
}
