/*
 * Treats each message as one countdown tick for the pressure test. While the test is not paused,
 * the tick lowers countdownSeconds and shows the matching countdown image. Once the count drops
 * below zero, it raises state and finishes the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class PressureCountdownHandler extends Handler {
    final TestView_Pressure pressure;

    PressureCountdownHandler(TestView_Pressure activity) {
        this.pressure = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // While `paused` is true (the pause toggle), ticks are ignored and the countdown holds.
        if (!this.pressure.paused) {
            this.pressure.countdownSeconds = this.pressure.countdownSeconds - 1;
            if (this.pressure.countdownSeconds >= 0) {
                // The drawable is looked up by a name built from the seconds left. For example, 3
                // seconds gives checkup_countdown_3. getIdentifier returns 0 when no such drawable
                // exists.
                int resId = this.pressure.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + "checkup_countdown_" + Integer.toString(this.pressure.countdownSeconds), null, null);
                this.pressure.timeBtn.setImageResource(resId);
            } else {
                // Raising state from 0 ends PressureTickRunnable's loop, which runs only while
                // state is below 1.
                this.pressure.state = pressure.state + 1;
                this.pressure.finishTest();
            }
        }
        super.handleMessage(msg);
    }
}
