/*
 * When the sound finishes, the playback task is cancelled, isPlaying is cleared and the player is
 * released. Setting scaleFactor to 0 makes the next countdown tick move to the next test at once.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.MediaPlayer;

class ReceiverPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final TestView_Receiver receiver;

    ReceiverPlaybackCompletionListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        /** Cancel the playback task when the media is finished. */
        this.receiver.playbackTask.cancel(true);
        this.receiver.isPlaying = false;
        this.receiver.scaleFactor = 0.0f;
        // A released player cannot be started again.
        this.receiver.mediaPlayer.release();
    }
}
