/*
 * Records a power-button pass for the test whenever a broadcast arrives while currentItem is 0.
 * The action is not checked.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PowerBtnReceiver extends BroadcastReceiver {
    final TestView_PowerBtn btn;

    PowerBtnReceiver(TestView_PowerBtn btn) {

        this.btn = btn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (btn.currentItem != 0) return;
        btn.powerPressed = true;
        // Zeroing pressTimeout makes the next countdown tick advance past item 0 at once.
        btn.pressTimeout = 0.0f;
    }
}
