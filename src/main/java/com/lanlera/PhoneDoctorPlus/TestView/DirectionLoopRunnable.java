/*
 * Background loop that sends one tick to the direction handler each second while state is below 1.
 * The handler or the retry listener advances it.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class DirectionLoopRunnable implements Runnable {
    final TestView_Direction activity;

    DirectionLoopRunnable(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void run() {
        while (activity.state < 1) {
            activity.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
