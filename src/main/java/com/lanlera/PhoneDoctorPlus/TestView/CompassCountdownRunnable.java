/*
 * Background loop that sends one tick message to the compass handler each second until resultCode
 * reaches 1. The handler or the retry listener sets that value.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CompassCountdownRunnable implements Runnable {

    final TestView_Compass activity;

    CompassCountdownRunnable(final TestView_Compass view) {
        super();
        activity = view;
    }

    @Override
    public void run() {
        while (activity.resultCode < 1) {
            activity.handler.sendEmptyMessage(0);

            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
