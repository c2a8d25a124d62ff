/*
 * Treats each message as a tick for the four-part receiver test. Each tick lowers scaleFactor by
 * 0.1. Once scaleFactor is 0 or below, the next test begins: the factor resets to 5, currentTest
 * rises, the percent label updates, and the activity reveals the item, animates the progress bar
 * by a quarter and shows the result.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class ReceiverCountdownHandler extends Handler {
    final TestView_Receiver receiver;

    ReceiverCountdownHandler(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.receiver.scaleFactor <= 0.0f) {
            this.receiver.scaleFactor = 5.0f;
            this.receiver.currentTest = receiver.currentTest + 1;
            // Example: moving to test 2 shows 50% and animates from 0.25 to 0.5.
            this.receiver.percentText.setText(Integer.toString((this.receiver.currentTest * 100) / 4) + "%");
            if (this.receiver.currentTest <= 4) {
                this.receiver.revealItem(this.receiver.currentTest);
            }
            this.receiver.animateProgressScale((this.receiver.currentTest - 1) / 4.0f, this.receiver.currentTest / 4.0f);
            this.receiver.showTestResult();
        } else {
            // Starting from 5.0, about 50 ticks bring the factor to 0. Because float steps of 0.1
            // are not exact, the count can be off by one. Playback completion sets the factor to 0
            // directly to skip this wait.
            this.receiver.scaleFactor = this.receiver.scaleFactor - 0.1f;
        }
        super.handleMessage(msg);
    }
}
