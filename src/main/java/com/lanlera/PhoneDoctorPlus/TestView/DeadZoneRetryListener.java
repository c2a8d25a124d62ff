/*
 * Retry click that sets resultStage to 1, which stops the tick loop. It then finishes with that
 * result and interrupts thread t if it exists.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class DeadZoneRetryListener implements View.OnClickListener {
    final TestView_DeadZone activity;

    DeadZoneRetryListener(final TestView_DeadZone activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.resultStage = 1;
        this.activity.finishWithResult();
        if(this.activity.t != null) {
            this.activity.t.interrupt();
        }
    }
}
