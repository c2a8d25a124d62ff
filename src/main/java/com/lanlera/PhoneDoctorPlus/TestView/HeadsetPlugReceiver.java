/*
 * Receives headset plug broadcasts for the earphone test. Unplugging shows the warning text and
 * dims and disables the play button; plugging hides the warning and restores the button.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class HeadsetPlugReceiver extends BroadcastReceiver {
    private final TestView_Earphone earphone;

    HeadsetPlugReceiver(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("HEADPHONETest", "headsetReceiver");
        if (intent.hasExtra("state")) {
            Log.d("HEADPHONETest", "headsetReceiver state:" + Integer.toString(intent.getIntExtra("state", -1)));
        }
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra reads as -1 and falls to the default case, which only logs and
            // leaves the UI as it is.
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                    Log.d("HEADPHONETest", "Headset is unplugged");
                    this.earphone.warnText.setVisibility(View.VISIBLE);
                    // Alpha 0.5 greys out the button so that the disabled state is visible.
                    this.earphone.playButton.setAlpha(0.5f);
                    this.earphone.playButton.setEnabled(false);
                    return;
                case 1:
                    Log.d("HEADPHONETest", "Headset is plugged");
                    this.earphone.warnText.setVisibility(View.GONE);
                    this.earphone.playButton.setAlpha(1.0f);
                    this.earphone.playButton.setEnabled(true);
                    return;
                default:
                    Log.d("HEADPHONETest", "I have no idea what the headset state is");
                    return;
            }
        }
    }
}
