/*
 * When the speaker test's media player finishes, cancels the tone task with interruption allowed,
 * clears toneRunning and resets countdown to 0.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.MediaPlayer;

class SpeakerCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestView_Speaker speaker;

    SpeakerCompletionListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        speaker.toneTask.cancel(true);
        speaker.toneRunning = false;
        speaker.countdown = 0.0f;
    }
}
