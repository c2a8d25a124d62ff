/*
 * Receives the JPEG from the flash-on shot. It stores the frame's brightness as lightValue for the
 * later off-shot comparison, saves the photo, removes the preview surface, and after one second
 * restarts capture through FlashOnRestartRunnable.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

class FlashJpegOnCallback implements Camera.PictureCallback {
    /**
     * Not private, because FlashOnRestartRunnable reaches the activity through this field.
     */
    final TestView_Flash flash;

    FlashJpegOnCallback(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("FLASHTest", "jpegPictureCallback_On onPictureTaken");
        this.flash.firstBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        this.flash.lightValue = this.flash.calcBrightness(this.flash.firstBitmap);
        Log.i("FLASHTest", "Brightness : " + this.flash.lightValue);
        this.flash.savePhoto(data, "flashOn");
        this.flash.rootLayout.removeView(this.flash.surfaceView);
        this.flash.surfaceView = null;
        this.flash.previewRunning = false;
        this.flash.rootLayout.removeView(this.flash.surfaceView);
        this.flash.surfaceView = null;
        // new Handler() posts to the looper of the thread running this callback.
        new Handler().postDelayed(new FlashOnRestartRunnable(this), 1000);
    }
}
