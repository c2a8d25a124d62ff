/*
 * Watches headset plug broadcasts during the receiver test. A plugged-in headset shows the warning
 * text and dims and disables the play button. Unplugging hides the warning and restores the
 * button. Every broadcast is logged.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class ReceiverHeadsetReceiver extends BroadcastReceiver {
    final TestView_Receiver receiver;

    ReceiverHeadsetReceiver(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ReceiverTest", "headsetReceiver");
        if (intent.hasExtra("state")) {
            Log.d("ReceiverTest", "headsetReceiver state:" + Integer.toString(intent.getIntExtra("state", -1)));
        }
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra reads as -1 and falls to the default case, which only logs.
            // Broadcasts with any other action change nothing.
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                    Log.d("ReceiverTest", "Headset is unplugged");
                    this.receiver.warningText.setVisibility(View.GONE);
                    this.receiver.playButton.setAlpha(1.0f);
                    this.receiver.playButton.setEnabled(true);
                    return;
                case 1:
                    Log.d("ReceiverTest", "Headset is plugged");
                    this.receiver.warningText.setVisibility(View.VISIBLE);
                    this.receiver.playButton.setAlpha(0.5f);
                    this.receiver.playButton.setEnabled(false);
                    return;
                default:
                    Log.d("ReceiverTest", "I have no idea what the headset state is");
                    return;
            }
        }
    }
}
