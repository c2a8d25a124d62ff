package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

class FlashJpegOnCallback implements Camera.PictureCallback {
    /**
     * Package-visible so FlashOnRestartRunnable can reach flash.
     */
    final TestView_Flash flash;

    FlashJpegOnCallback(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("FLASHTest", "jpegPictureCallback_On onPictureTaken");
        // For the flash-on frame, brightness is stored for later comparison with the flash-off
        // frame.
        this.flash.onBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        this.flash.onBrightness = TestView_Flash.measureBrightness(this.flash, this.flash.onBitmap);
        Log.i("FLASHTest", "Brightness : " + this.flash.onBrightness);
        TestView_Flash.saveCapture(this.flash, data, "flashOn");
        this.flash.container.removeView(this.flash.preview);
        this.flash.preview = null;
        this.flash.previewActive = false;
        this.flash.container.removeView(this.flash.preview);
        this.flash.preview = null;
        // After 1000 ms, the capture is stopped and then started again.
        new Handler().postDelayed(new FlashOnRestartRunnable(this), 1000);
    }
}
