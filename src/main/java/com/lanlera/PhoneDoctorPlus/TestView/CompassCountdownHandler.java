/*
 * Handles one tick per message on the UI thread; CompassCountdownRunnable sends a message each
 * second, and the handler ends the test after the last countdown digit.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

/**
 * Handles one countdown tick per message. While not paused, it decrements holdCount and shows the
 * matching countdown drawable.
 */
class CompassCountdownHandler extends Handler {
    final TestView_Compass activity;

    CompassCountdownHandler(final TestView_Compass view) {
        super();
        activity = view;
    }

    @Override
    public void handleMessage(final Message message) {
        if (!activity.paused) {
            --this.activity.holdCount;
            // The drawable name is built from holdCount, so a tick that takes holdCount from 4 to
            // 3 shows checkup_countdown_3.
            if (this.activity.holdCount >= 0) {
                this.activity.timeBtn.setImageResource(this.activity.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(this.activity.holdCount), null, null));
            } else {
                // Raising resultCode from 0 to 1 also ends the loop in CompassCountdownRunnable,
                // which only runs while resultCode is below 1.
                ++this.activity.resultCode;
                this.activity.finishTest();
            }
        }
        super.handleMessage(message);
    }
}
