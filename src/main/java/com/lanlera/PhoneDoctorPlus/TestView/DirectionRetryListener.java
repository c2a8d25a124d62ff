/*
 * Retry click that sets state to 1, which ends DirectionLoopRunnable's loop. It then runs
 * handleState and interrupts timerThread if it exists.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class DirectionRetryListener implements View.OnClickListener {
    final TestView_Direction activity;

    DirectionRetryListener(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        activity.state = 1;
        activity.handleState();
        if (activity.timerThread != null) {
            activity.timerThread.interrupt();
        }
    }
}
