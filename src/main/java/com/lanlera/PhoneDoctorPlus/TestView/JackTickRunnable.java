/*
 * Posts an empty message to uiHandler about every 100 ms until currentItem reaches 2. An interrupt
 * is only printed, and ticking continues.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class JackTickRunnable implements Runnable {
    final TestView_PhoneJack jack;

    JackTickRunnable(TestView_PhoneJack jack) {
        this.jack = jack;
    }

    @Override
    public void run() {
        while (jack.currentItem < 2) {
            jack.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
