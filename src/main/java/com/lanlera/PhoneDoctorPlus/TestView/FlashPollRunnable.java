/*
 * Runs on a background thread, sending an empty message to the flash UI handler every 100 ms until
 * testIndex reaches 1; these messages are the handler's ticks.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class FlashPollRunnable implements Runnable {
    private final TestView_Flash flash;

    FlashPollRunnable(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void run() {
        while (this.flash.testIndex < 1) {
            this.flash.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
