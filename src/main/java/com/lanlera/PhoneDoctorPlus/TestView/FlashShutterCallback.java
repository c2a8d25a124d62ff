/*
 * Shutter callback for the flash test's capture. It only logs that the shutter fired and changes
 * no state.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Camera;
import android.util.Log;

class FlashShutterCallback implements Camera.ShutterCallback {
    private final TestView_Flash flash;

    FlashShutterCallback(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onShutter() {
        Log.d("FLASHTest", "onShutter");
    }
}
