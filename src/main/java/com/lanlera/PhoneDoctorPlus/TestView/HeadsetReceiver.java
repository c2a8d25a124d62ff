/*
 * Reacts to headset plug broadcasts on the speaker test screen. A plugged headset shows the
 * warning text and disables and dims the play button; unplugging hides the warning and restores
 * the button.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class HeadsetReceiver extends BroadcastReceiver {
    final TestView_Speaker speaker;

    HeadsetReceiver(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SPKTest", "headsetReceiver");

        // Logging only; the state extra is read again below with -1 as its fallback.
        if (intent.hasExtra("state")) {
            Log.d("SPKTest", "headsetReceiver state:" + Integer.toString(intent.getIntExtra("state", -1)));
        }


        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra gives -1 and falls to the default branch, which only logs and
            // leaves the views as they are.
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                    Log.d("SPKTest", "Headset is unplugged");
                    speaker.warnText.setVisibility(View.GONE);
                    speaker.playButton.setAlpha(1.0f);
                    speaker.playButton.setEnabled(true);
                    break;
                case 1:
                    Log.d("SPKTest", "Headset is plugged");
                    speaker.warnText.setVisibility(View.VISIBLE);
                    speaker.playButton.setAlpha(0.5f);
                    speaker.playButton.setEnabled(false);
                    break;
                default:
                    Log.d("SPKTest", "I have no idea what the headset state is");
            }
        }
    }
}
