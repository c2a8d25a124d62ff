/*
 * Handles the direction test's countdown, one tick each second. While ignoreSensor is false, it
 * counts timeLeft down through the digit images; the pause button toggles ignoreSensor. When the
 * time runs out, it resets timeLeft to 10, advances state and calls handleState.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class DirectionHandler extends Handler {
    final TestView_Direction activity;

    DirectionHandler(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void handleMessage(final Message message) {
        if (!activity.ignoreSensor) {
            --this.activity.timeLeft;
            if (this.activity.timeLeft >= 0) {
                this.activity.timeButton.setImageResource(this.activity.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(this.activity.timeLeft), null, null));
            } else {
                this.activity.timeLeft = 10;
                ++this.activity.state;
                this.activity.handleState();
            }
        }
        super.handleMessage(message);
    }
}
