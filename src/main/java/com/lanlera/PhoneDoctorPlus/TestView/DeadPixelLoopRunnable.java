/*
 * Background loop that posts a tick to the dead-pixel handler every 100 ms while testStage is
 * below 2. It stops once the handler advances the stage to 2.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class DeadPixelLoopRunnable implements Runnable {
    final TestView_DeadPixal activity;

    DeadPixelLoopRunnable(final TestView_DeadPixal view) {
        super();
        activity = view;
    }

    @Override
    public void run() {
        while (activity.testStage < 2) {
            activity.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
