/*
 * Posts an empty message to handler about every 100 ms until currentItem reaches 1. An interrupt
 * is only printed, and ticking continues.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class PowerBtnTickRunnable implements Runnable {
    final TestView_PowerBtn btn;

    PowerBtnTickRunnable(TestView_PowerBtn btn) {
        this.btn = btn;
    }

    @Override
    public void run() {
        while (btn.currentItem < 1) {
            btn.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
