/*
 * Handles the dead-zone countdown on the UI thread, one tick per message; DeadZoneLoopRunnable
 * sends a message each second. Once timeLeft drops below zero, the handler advances resultStage
 * and finishes with a result.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

/**
 * One tick per message. While not paused, decrements timeLeft and shows its countdown digit
 * drawable.
 */
class DeadZoneHandler extends Handler {
    final TestView_DeadZone activity;

    DeadZoneHandler(final TestView_DeadZone view) {
        super();
        activity = view;
    }

    @Override
    public void handleMessage(final Message message) {
        if (!activity.paused) {
            --this.activity.timeLeft;
            if (this.activity.timeLeft >= 0) {
                this.activity.timeBtn.setImageResource(this.activity.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(this.activity.timeLeft), null, null));
            } else {
                // Going from resultStage 0 to 1 also ends DeadZoneLoopRunnable, which only loops
                // while resultStage is below 1.
                ++this.activity.resultStage;
                this.activity.finishWithResult();
            }
        }
        super.handleMessage(message);
    }
}
