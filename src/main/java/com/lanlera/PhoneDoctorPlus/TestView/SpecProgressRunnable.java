/*
 * Background loop that sends an empty message to spec.handler every 100 ms until currentItem
 * reaches 5; an interrupt is only logged and the loop continues.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class SpecProgressRunnable implements Runnable {
    final TestView_SPEC spec;

    SpecProgressRunnable(TestView_SPEC spec) {
        this.spec = spec;
    }

    public void run() {
        while (spec.currentItem < 5) {
            spec.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
