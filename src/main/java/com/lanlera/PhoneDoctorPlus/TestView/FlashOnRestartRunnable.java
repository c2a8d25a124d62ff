/*
 * Runs after the flash-on shot: it stops the current camera capture and then starts a new one on
 * the flash test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class FlashOnRestartRunnable implements Runnable {
    private final FlashJpegOnCallback callback;

    FlashOnRestartRunnable(FlashJpegOnCallback flashJpegOnCallback) {
        this.callback = flashJpegOnCallback;
    }

    @Override
    public void run() {
        this.callback.flash.stopCapture();
        this.callback.flash.startCapture();
    }
}
