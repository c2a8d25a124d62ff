/*
 * Counts down circleCount on the main thread, driven once per second by MultitouchTickRunnable,
 * and shows the matching countdown image. When the count drops below 0, it resets to 10, advances
 * stage and calls advanceStage.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class MultitouchCountdownHandler extends Handler {
    final TestView_Multitouch multitouch;

    MultitouchCountdownHandler(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void handleMessage(Message msg) {
        // Counts down only while paused is false; when it is true the countdown holds.
        if (multitouch.paused == false) {
            multitouch.circleCount--;
            if (multitouch.circleCount >= 0) {
                // The image is found by name: circleCount 7 looks up checkup_countdown_7.
                // getIdentifier returns 0 if no drawable has that name.
                int resId = multitouch.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" +
                        "checkup_countdown_" + Integer.toString(multitouch.circleCount), null, null);
                multitouch.timeButton.setImageResource(resId);
            } else {
                // After the reset, the next tick displays 9.
                multitouch.circleCount = 10;
                multitouch.stage++;

                multitouch.advanceStage();
            }
        }
        super.handleMessage(msg);
    }
}
