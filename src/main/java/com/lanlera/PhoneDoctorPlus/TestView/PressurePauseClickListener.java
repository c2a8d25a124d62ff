/*
 * Toggles the pressure countdown's pause and shows the pause image when pausing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class PressurePauseClickListener implements View.OnClickListener {
    final TestView_Pressure pressure;

    PressurePauseClickListener(TestView_Pressure activity) {
        this.pressure = activity;
    }

    @Override
    public void onClick(View view) {
        // The countdown handler skips ticks while `paused` is
        // true.
        this.pressure.paused = !this.pressure.paused;
        // Resuming leaves the pause image in place. The next tick replaces it with the current
        // countdown image.
        if (this.pressure.paused) {
            this.pressure.timeBtn.setImageResource(R.drawable.checkup_countdown_pause);
        }
    }
}
