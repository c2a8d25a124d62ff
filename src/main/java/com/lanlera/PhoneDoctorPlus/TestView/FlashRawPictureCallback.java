/*
 * Raw-picture callback for the flash test's capture. It only logs the event; the JPEG callbacks do
 * all the measuring.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Camera;
import android.util.Log;

class FlashRawPictureCallback implements Camera.PictureCallback {
    private final TestView_Flash flash;

    FlashRawPictureCallback(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("FLASHTest", "rawPictureCallback onPictureTaken");
    }
}
