/*
 * Background loop that sends one tick to the dead-zone handler each second while resultStage is
 * below 1. The handler or the retry listener raises it.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class DeadZoneLoopRunnable implements Runnable {

    final TestView_DeadZone activity;

    DeadZoneLoopRunnable(final TestView_DeadZone activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.resultStage < 1) {
            activity.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
