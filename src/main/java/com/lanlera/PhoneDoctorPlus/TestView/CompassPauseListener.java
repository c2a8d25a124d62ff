package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

/**
 * Toggles paused, which makes countdown ticks do nothing. The pause image is shown only when
 * locking; the next tick restores the digit.
 */
class CompassPauseListener implements View.OnClickListener {
    final TestView_Compass activity;

    CompassPauseListener(final TestView_Compass activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.paused = !this.activity.paused;
        if (this.activity.paused) {
            this.activity.timeBtn.setImageResource(R.drawable.checkup_countdown_pause);
        }
    }
}
