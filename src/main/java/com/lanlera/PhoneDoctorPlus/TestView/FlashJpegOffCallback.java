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
        this.flash.secondBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        this.flash.darkValue = this.flash.calcBrightness(this.flash.secondBitmap);
        Log.i("Flash", "Brightness : " + this.flash.darkValue);
        this.flash.savePhoto(data, "flashOff");
        this.flash.rootLayout.removeView(this.flash.surfaceView);
        this.flash.surfaceView = null;
        // A brighter on-shot passes. Otherwise it fails only if either min/max pair is inverted,
        // and still passes if not.
        if (this.flash.lightValue > this.flash.darkValue) {
            this.flash.testPassed = true;
        } else if (this.flash.minOnValue > this.flash.maxOnValue || this.flash.minOffValue > this.flash.maxOffValue) {
            this.flash.testPassed = false;
        } else {
            this.flash.testPassed = true;
        }
        // Clearing advancing lets the next timer tick move to stage 1.
        this.flash.advancing = false;
    }
}
