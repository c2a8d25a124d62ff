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
            final TestView_DeadZone zone = this.activity;
            --zone.timeLeft;
            if (this.activity.timeLeft >= 0) {
                final int identifier;
                this.activity.timeBtn.setImageResource(identifier = this.activity.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/checkup_countdown_" + Integer.toString(this.activity.timeLeft), (String) null, (String) null));
            } else {
                final TestView_DeadZone current = this.activity;
                // Past zero, resultStage is bumped, which stops the tick loop once it reaches 1,
                // and the result is then produced.
                ++current.resultStage;
                this.activity.finishWithResult();
            }
        }
        super.handleMessage(message);
    }
}
