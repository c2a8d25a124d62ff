/*
 * Background loop that posts an empty message to progressHandler every 100 ms while testStep stays
 * at -1. It ends as soon as the step changes.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CellularPollRunnable implements Runnable {
    final TestView_Cellular activity;

    CellularPollRunnable(final TestView_Cellular cellularView) {
        super();
        activity = cellularView;
    }

    @Override
    public void run() {
        while (activity.testStep == -1) {
            activity.progressHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
