/*
 * Retry click that forces a failed result. It sets resultCode to 1, which ends the countdown loop,
 * clears passed, finishes the test and interrupts animThread if it exists.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class CompassRetryListener implements View.OnClickListener {
    final TestView_Compass activity;

    CompassRetryListener(final TestView_Compass activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.resultCode = 1;
        activity.passed = false;
        activity.finishTest();
        if(activity.animThread != null) {
            activity.animThread.interrupt();
        }
    }
}
