/*
 * Ticks the jack test's per-item timer on the main thread, driven by JackTickRunnable. Each
 * message lowers pulseScale by 0.1. Once pulseScale reaches zero, it resets to 10, moves to the
 * next item, and refreshes the progress display.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class JackCountdownHandler extends Handler {
    final TestView_PhoneJack jack;

    JackCountdownHandler(TestView_PhoneJack jack) {

        this.jack = jack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (jack.pulseScale <= 0) {
            jack.pulseScale = 10.0f;
            jack.currentItem++;

            // For example, currentItem 1 gives 1*100/2 = 50% and 2 gives 100%.
            jack.progressText.setText(new StringBuilder(Integer.toString(jack.currentItem * 100 / 2)).append("%").toString());

            if (jack.currentItem <= 2)
                jack.showItemResult(jack.currentItem);
            jack.animateProgress((jack.currentItem - 1) / 2f, jack.currentItem / 2f);
            jack.updateResultView();

        } else {
            jack.pulseScale -= 0.1f;
        }
        super.handleMessage(msg);
    }
}
