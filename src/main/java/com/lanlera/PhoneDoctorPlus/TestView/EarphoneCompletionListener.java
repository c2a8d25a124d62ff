/*
 * Runs when the earphone test's tone playback finishes. It cancels the tone task, clears
 * toneRunning so the recording loop exits, and zeroes ratio so the next timer tick advances the
 * stage.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.MediaPlayer;

class EarphoneCompletionListener implements MediaPlayer.OnCompletionListener {
    private final TestView_Earphone earphone;

    EarphoneCompletionListener(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.earphone.toneTask.cancel(true);
        this.earphone.toneRunning = false;
        this.earphone.ratio = 0.0f;
    }
}
