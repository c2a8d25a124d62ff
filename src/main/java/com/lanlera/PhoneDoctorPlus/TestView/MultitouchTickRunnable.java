/*
 * Drives the multitouch countdown by messaging uiHandler from a background thread.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class MultitouchTickRunnable implements Runnable {
    final TestView_Multitouch multitouch;

    MultitouchTickRunnable(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void run() {
        // The loop ends once stage reaches 2. An interrupt is only printed and then stage is
        // checked again.
        while (multitouch.stage < 2) {
            // one countdown tick per second
            multitouch.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
