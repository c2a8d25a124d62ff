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
        // `finished` doubles as the pause flag. The countdown handler skips ticks while it is
        // true.
        this.pressure.finished = !this.pressure.finished;
        if (this.pressure.finished) {
            this.pressure.timeBtn.setImageResource(R.drawable.checkup_countdown_pause);
        }
    }
}
