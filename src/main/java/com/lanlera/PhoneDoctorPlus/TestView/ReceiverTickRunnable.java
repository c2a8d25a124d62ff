package com.lanlera.PhoneDoctorPlus.TestView;

/** Ticks the progress handler every 100 ms until all four tests are done. */
class ReceiverTickRunnable implements Runnable {
    final TestView_Receiver receiver;

    ReceiverTickRunnable(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void run() {
        // Loops until currentTest reaches 4. An interrupt only shortens one sleep.
        while(this.receiver.currentTest < 4) {
            this.receiver.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
