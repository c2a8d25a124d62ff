/*
 * Handles the 100 ms polling ticks on the UI thread: it counts ratio down by 0.1 per tick and
 * advances the earphone test one stage when ratio reaches zero.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class EarphoneTimerHandler extends Handler {
    private final TestView_Earphone earphone;

    EarphoneTimerHandler(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each stage restarts ratio at 5.0, so a stage lasts about 50 ticks (about 5 s) unless the
        // completion listener zeroes ratio early.
        if (this.earphone.ratio <= 0.0f) {
            this.earphone.ratio = 5.0f;
            this.earphone.currentTest++;
            this.earphone.percentText.setText(Integer.toString((this.earphone.currentTest * 100) / 4) + "%");
            if (this.earphone.currentTest <= 4) {
                this.earphone.slideHighlight(this.earphone.currentTest);
            }
            this.earphone.scaleProgress((this.earphone.currentTest - 1) / 4.0f, this.earphone.currentTest / 4.0f);
            this.earphone.updateResult();
        } else {
            this.earphone.ratio -= 0.1f;
        }
        super.handleMessage(msg);
    }
}
