package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

/**
 * Toggles paused, which makes ticks do nothing. The pause image is shown only when pausing; the
 * next tick restores the digit.
 */
class DeadZonePauseListener implements View.OnClickListener {
    final TestView_DeadZone activity;

    DeadZonePauseListener(final TestView_DeadZone activity) {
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
