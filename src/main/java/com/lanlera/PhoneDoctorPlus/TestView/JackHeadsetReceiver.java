/*
 * Turns headset plug broadcasts into passes for the jack test. The state extra picks the step: 1
 * (plugged) passes item 0, and 0 (unplugged) passes item 1. Each passes only while that item is
 * current.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class JackHeadsetReceiver extends BroadcastReceiver {
    final TestView_PhoneJack jack;

    JackHeadsetReceiver(TestView_PhoneJack jack) {

        this.jack = jack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("JACKTest", "headsetReceiver");
        if (intent.hasExtra("state")) {
            Log.d("JACKTest", "headsetReceiver state:" + Integer.toString(intent.getIntExtra("state", -1)));
        }

        // Other actions are only logged. A missing state reads as -1 and falls to the default, so
        // nothing changes.
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                    Log.d("JACKTest", "Headset is unplugged");
                    if (jack.currentItem == 1) {
                        jack.item1Passed = true;
                        // Zeroing pulseScale makes the next JackCountdownHandler tick advance to
                        // the next item without waiting out the timer.
                        jack.pulseScale = 0.0f;
                    }
                    break;
                case 1:
                    Log.d("JACKTest", "Headset is plugged");
                    if (jack.currentItem == 0) {
                        jack.item0Passed = true;
                        jack.pulseScale = 0.0f;
                    }
                    break;
                default:
            }
        }
    }
}
