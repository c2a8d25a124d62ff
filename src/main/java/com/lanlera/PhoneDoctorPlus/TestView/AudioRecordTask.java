/*
 * Records microphone audio on a background thread while the receiver's media player plays, and
 * checks captured buffers for a dominant frequency that marks one of four receiver test stages as
 * passed. doInBackground gets a working AudioRecord from findAudioRecord, which also stores the
 * chosen rate in receiver.sampleRate. It then reads up to receiver.bufferSize samples per pass,
 * scales them to doubles and hands them to receiver.audioBuffer and, through publishProgress, to
 * updateSpectrum on the UI thread. Reading continues until receiver.isPlaying turns false or the
 * task is cancelled, and then the recorder is stopped and released.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

class AudioRecordTask extends AsyncTask<Void, double[], Void> {
    final TestView_Receiver receiver;

    AudioRecordTask(TestView_Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Tries each rate in sampleRates, 16-bit before 8-bit and mono before stereo, and returns the
     * first recorder that reaches STATE_INITIALIZED. Recorders that fail to initialize are
     * released, and exceptions are logged before the search moves on; null means no combination
     * worked.
     */
    public AudioRecord findAudioRecord() {
        Log.d("ReceiverTest", "RecordAudio findAudioRecord");

        for (int rate : TestView_Receiver.sampleRates) {
            for (short audioFormat : new short[]{android.media.AudioFormat.ENCODING_PCM_16BIT, android.media.AudioFormat.ENCODING_PCM_8BIT}) {
                for (short channelConfig : new short[]{android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig, audioFormat, bufferSize);

                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                Log.d("findAudioRecord","frequency:" + Integer.toString(rate));
                                // updateSpectrum turns peak positions into hertz with this rate,
                                // so it has to match the recorder returned here.
                                receiver.sampleRate = rate;
                                return recorder;
                            } else {
                                recorder.release();
                                Log.d("findAudioRecord","!STATE_INITIALIZED:" + Integer.toString(rate) + "," + Integer.toString(audioFormat) + "," + Integer.toString(channelConfig) + "," + Integer.toString(bufferSize) );
                            }
                        } else {
                            Log.d("findAudioRecord","ERROR_BAD_VALUE:" + Integer.toString(rate) + "," + Integer.toString(audioFormat) + "," + Integer.toString((channelConfig)));
                        }
                    } catch (Exception e) {
                        Log.e("Stop failed", "findAudioRecord" + e.toString());
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.d("ReceiverTest", "RecordAudio doInBackground");

        if (isCancelled()) { return null; }

        AudioRecord audioRecord = findAudioRecord();

        // With no usable recorder the task ends without starting the media player.
        if (audioRecord == null) { return null; }

        short[] audioBuffer = new short[receiver.bufferSize];
        double[] rawBuffer = new double[receiver.bufferSize];

        int bufferReadResult;

        try {
            // Playback starts just before recording; an IllegalStateException from either is only
            // logged and the read loop still runs.
            receiver.mediaPlayer.start();
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e("Recording failed", e.toString());
        }

        while (receiver.isPlaying && !isCancelled()) {
            bufferReadResult = audioRecord.read(audioBuffer, 0, receiver.bufferSize);

            // Bounded by bufferReadResult, so a short read leaves older samples in the tail and a
            // negative error code copies nothing.
            for (int i = 0; i < receiver.bufferSize && i < bufferReadResult; ++i) {
                // Scales 16-bit samples to roughly -1..1, e.g. 16384 becomes about 0.5.
                rawBuffer[i] = audioBuffer[i] / 32767.0;
            }

            // Zeroing index 0 keeps it from being picked as the peak, which would give 0 Hz.
            rawBuffer[0] = 0;

            receiver.audioBuffer.setWaveData(rawBuffer);

            publishProgress(rawBuffer);
        }

        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException e) {
            Log.e("Stop failed", e.toString());
        }

        return null;
    }

    /**
     * Returns early once the current stage, or a later one, has passed; otherwise finds the
     * largest sample and turns its index into a frequency for the current stage.
     */
    protected void updateSpectrum(double[]...rawBuffer) {
        // Each case falls through to the checks of the later stages
        switch (receiver.currentTest) {
            case 0: if (receiver.firstPassed) return;
            case 1: if (receiver.secondPassed) return;
            case 2: if (receiver.thirdPassed) return;
            case 3: if (receiver.fourthPassed) return;
        }

        int targetFrequency;
        // max starts at 0, so a buffer with no positive sample leaves maxIndex at 0 and gives 0
        // Hz.
        double max = 0;
        int maxIndex = 0;

        for (int i = 0; i < rawBuffer[0].length; ++i) {
            if (rawBuffer[0][i] > max) {
                max = rawBuffer[0][i];
                maxIndex = i;
            }
        }

        // E.g. sampleRate 44100, maxIndex 100 and length 1024 give 44100*100*0.5/1024 = 2153.3,
        // truncated to 2153.
        targetFrequency = (int) ((double) receiver.sampleRate * maxIndex * 0.5 / rawBuffer[0].length);

        // A stage passes only when the truncated value equals its target exactly; any other value
        // or stage changes nothing.
        switch (receiver.currentTest) {
            case 0:
                if (targetFrequency == 301) receiver.firstPassed = true;
                break;
            case 1:
                if (targetFrequency == 2002) receiver.secondPassed = true;
                break;
            case 2:
                if (targetFrequency == 8010) receiver.thirdPassed = true;
                break;
            case 3:
                if (targetFrequency == 11993) receiver.fourthPassed = true;
                break;
        }
    }

    @Override
    protected void onProgressUpdate(double[]... rawBuffer) {
        updateSpectrum(rawBuffer);
    }
}
