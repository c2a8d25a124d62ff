package com.lanlera.PhoneDoctorPlus.TestView;

/**
 * Wraps takePhoto so it can be posted or run later.
 */
class FlashStartRunnable implements Runnable {
    private final TestView_Flash flash;

    FlashStartRunnable(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void run() {
        this.flash.takePhoto();
    }
}
