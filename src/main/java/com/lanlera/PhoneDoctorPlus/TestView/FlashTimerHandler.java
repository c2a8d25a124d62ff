/*
 * Handles polling ticks on the UI thread. A tick advances testIndex only while advancing is false
 * and then sets it; FlashJpegOffCallback clears it again.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class FlashTimerHandler extends Handler {
    private final TestView_Flash flash;

    FlashTimerHandler(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.flash.advancing) {
            this.flash.advancing = true;
            this.flash.testIndex++;
            // With a single stage the percent is testIndex*100, so index 1 shows 100%.
            this.flash.progressText.setText(Integer.toString((this.flash.testIndex * 100) / 1) + "%");
            if (this.flash.testIndex <= 1) {
                this.flash.showItemResult(this.flash.testIndex);
            }
            this.flash.animateIndicator((this.flash.testIndex - 1) / 1.0f, this.flash.testIndex / 1.0f);
        }
        super.handleMessage(msg);
    }
}
