package com.lanlera.PhoneDoctorPlus.TestView;

/** Ticks the countdown handler once a second until the test is done. */
class PressureTickRunnable implements Runnable {
    final TestView_Pressure pressure;

    PressureTickRunnable(TestView_Pressure activity) {
        this.pressure = activity;
    }

    @Override
    public void run() {
        // The loop runs until `state` reaches 1. An interrupt only cuts one sleep short and does
        // not end the loop.
        while(this.pressure.state < 1) {
            this.pressure.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
