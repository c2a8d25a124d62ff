/*
 * Handles a click on the approach test's stop control: it forces the stage to 1, advances the
 * stage, and interrupts the timer thread if one exists, so the timer cannot keep driving the
 * stage.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class ApproachStopClickListener implements View.OnClickListener {
    private final TestView_Approach approach;

    ApproachStopClickListener(TestView_Approach testView_Approach) {
        this.approach = testView_Approach;
    }

    @Override
    public void onClick(View v) {
        this.approach.stage = 1;
        this.approach.advanceStage();
        if (this.approach.timerThread != null) {
            this.approach.timerThread.interrupt();
        }
    }
}
