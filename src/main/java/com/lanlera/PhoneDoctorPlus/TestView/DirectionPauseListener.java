/*
 * Pause toggle for the direction test. Flipping ignoreSensor makes DirectionHandler ticks do
 * nothing. The pause image is set only when pausing, so the first tick after resuming shows a
 * digit again.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class DirectionPauseListener implements View.OnClickListener {
    final TestView_Direction activity;

    DirectionPauseListener(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        this.activity.ignoreSensor = !this.activity.ignoreSensor;
        if (this.activity.ignoreSensor) {
            this.activity.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
        }
    }
}
