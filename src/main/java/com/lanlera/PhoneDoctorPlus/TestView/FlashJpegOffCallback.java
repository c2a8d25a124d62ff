package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

class FlashJpegOffCallback implements Camera.PictureCallback {
    private final TestView_Flash flash;

    FlashJpegOffCallback(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("FLASHTest", "jpegPictureCallback_Off onPictureTaken");
        this.flash.offBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        this.flash.offBrightness = TestView_Flash.measureBrightness(this.flash, this.flash.offBitmap);
        Log.i("Flash", "Brightness : " + this.flash.offBrightness);
        TestView_Flash.saveCapture(this.flash, data, "flashOff");
        this.flash.container.removeView(this.flash.preview);
        this.flash.preview = null;
        // A brighter on-shot passes. Otherwise it fails only if either min/max pair is inverted,
        // and still passes if not.
        if (this.flash.onBrightness > this.flash.offBrightness) {
            this.flash.flashDetected = true;
        } else if (this.flash.minOnValue > this.flash.maxOnValue || this.flash.minOffValue > this.flash.maxOffValue) {
            this.flash.flashDetected = false;
        } else {
            this.flash.flashDetected = true;
        }
        // Clearing advancing lets the next timer tick move to stage 1.
        this.flash.advancing = false;
    }
}
