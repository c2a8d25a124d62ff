/*
 * Ticks the power-button test's timer on the main thread, driven by PowerBtnTickRunnable. Each
 * message lowers pressTimeout by 0.1. Once pressTimeout reaches zero, it resets to 10, moves to
 * the next item, and refreshes the progress display.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class PowerBtnCountdownHandler extends Handler {
    final TestView_PowerBtn btn;

    PowerBtnCountdownHandler(TestView_PowerBtn btn) {

        this.btn = btn;
    }

    @Override
    public void handleMessage(Message msg) {
        if (btn.pressTimeout <= 0) {
            btn.pressTimeout = 10.0f;
            btn.currentItem++;

            // With a single item, currentItem 1 gives 1*100/1 = 100%.
            btn.percentText.setText(new StringBuilder(Integer.toString(btn.currentItem * 100 / 1)).append("%").toString());

            if (btn.currentItem <= 1)
                btn.animateItemSlide(btn.currentItem);
            btn.animateScale((btn.currentItem - 1) / 1f, btn.currentItem / 1f);
            btn.updateItemResult();

        } else {
            btn.pressTimeout -= 0.1f;
        }
        super.handleMessage(msg);
    }
}
