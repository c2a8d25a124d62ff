/*
 * Runs on a background thread, sending an empty message to the earphone UI handler every 100 ms
 * until currentTest reaches 4; these messages are the handler's timer ticks.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class EarphonePollRunnable implements Runnable {
    private final TestView_Earphone earphone;

    EarphonePollRunnable(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void run() {
        while (this.earphone.currentTest < 4) {
            this.earphone.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
