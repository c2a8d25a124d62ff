/*
 * Receives the JPEG from the flash-off shot and decides whether the flash works, using the
 * lightValue, exposure and ISO already set from the flash-on shot. It stores this frame's
 * brightness as darkValue, saves the photo and drops the preview surface. The test passes when
 * chk_fileter is false and the on shot is more than twice as bright with a different exposure or
 * ISO; two model-name matches pass unconditionally. Clearing advancing lets the timer handler move
 * on.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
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
        // The EXIF values must be read before the pass/fail checks use them.
        this.flash.savePhoto(data, "flashOff");
        this.flash.rootLayout.removeView(this.flash.surfaceView);
        this.flash.surfaceView = null;
        boolean chk_fileter = false,chk_flash = false;
        // chk_fileter is false only when exposureOn is positive and the mean of the two exposures
        // exceeds ten times exposureOn; for example, on 0.01 and off 0.5 give 0.255 > 0.1.
        if((flash.exposureOn+flash.exposureOff)/2 > (flash.exposureOn*10) &&  flash.exposureOn>0.0f)
            chk_fileter = false;
        else
            chk_fileter = true;

        if(flash.lightValue > flash.darkValue*2){
            if(flash.exposureOn != flash.exposureOff || flash.isoOn != flash.isoOff)
                chk_flash = true;
        }

        Log.d("FLASHTest", "lightValue:"+flash.lightValue);
        Log.d("FLASHTest", "darkValue:"+flash.darkValue);
        Log.d("FLASHTest", "exposureOn:"+flash.exposureOn+" exposureOff:"+flash.exposureOff);
        Log.d("FLASHTest", "isoOn:"+flash.isoOn+" isoOff:"+flash.isoOff);
        Log.d("FLASHTest", "chk_fileter:"+chk_fileter+" chk_flash:"+chk_flash);

        if(Build.MODEL.contains("N7100") || Build.MODEL.contains("SHV-E300K")){
            flash.testPassed = true;
        }
        else{
             if(chk_fileter)
                 flash.testPassed = false;
             else
            {
                 if(chk_flash)
                    flash.testPassed = true;
                 else
                     flash.testPassed = false;
            }
        }
        this.flash.advancing = false;
    }
}
