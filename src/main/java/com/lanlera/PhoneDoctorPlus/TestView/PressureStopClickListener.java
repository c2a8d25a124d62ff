package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class PressureStopClickListener implements View.OnClickListener {
    final TestView_Pressure pressure;

    PressureStopClickListener(TestView_Pressure activity) {
        this.pressure = activity;
    }

    public void onClick(View view) {
        // The test fails. `state` is set to 1 before finishing so the tick loop exits. The
        // interrupt wakes it from its sleep.
        this.pressure.passed = false;
        this.pressure.state = 1;
        this.pressure.finishTest();
        if (this.pressure.timerThread != null) {
            this.pressure.timerThread.interrupt();
        }
    }
}
