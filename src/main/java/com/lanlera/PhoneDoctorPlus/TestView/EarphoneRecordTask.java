/*
 * Records microphone audio in the background while the earphone test's tone plays, and checks each
 * buffer for the tone the current stage expects. doInBackground finds a recorder configuration
 * that works and starts the shared player and the recorder. It then reads buffers until
 * toneRunning clears or the task is cancelled, scales each one to roughly -1..1, hands it to
 * earphone.buffer and publishes it. onProgressUpdate, on the UI thread, sets the stage's pass flag
 * when the peak index maps to the stage's exact frequency.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

class EarphoneRecordTask extends AsyncTask<Void, double[], Void> {
    private final TestView_Earphone earphone;

    EarphoneRecordTask(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    /**
     * Tries each rate in TestView_Earphone.sampleRates, with 16-bit then 8-bit PCM and mono then
     * stereo, and returns the first recorder that initializes. It also stores that rate in
     * earphone.sampleRate for the frequency maths, and returns null when no combination works.
     */
    public AudioRecord findAudioRecord() {
        Log.d("HEADPHONETest", "RecordAudio findAudioRecord");
        for (int rate : TestView_Earphone.sampleRates) {
            for (short format : new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
                for (short channel : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        // ERROR_BAD_VALUE means the device rejects this rate, format and channel
                        // mix, so no recorder is built for it.
                        int recordMinBufferSize = AudioRecord.getMinBufferSize(rate, channel, format);
                        if (recordMinBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channel, format, recordMinBufferSize);
                            // A recorder that fails is released before the next combination is tried.
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                Log.d("HEADPHONETest", "findAudioRecord : frequency=" + Integer.toString(rate));
                                this.earphone.sampleRate = rate;
                                return recorder;
                            }
                            recorder.release();
                            Log.d("HEADPHONETest", "findAudioRecord : !STATE_INITIALIZED:" + Integer.toString(rate) + "," + Integer.toString(format) + "," + Integer.toString(channel) + "," + Integer.toString(recordMinBufferSize));
                        } else {
                            Log.d("HEADPHONETest", "findAudioRecord : ERROR_BAD_VALUE:" + Integer.toString(rate) + "," + Integer.toString(format) + "," + Integer.toString(channel));
                        }
                    } catch (Exception e) {
                        Log.e("HEADPHONETest", "findAudioRecord" + e.toString());
                    }
                }
            }
        }
        return null;
    }

    protected Void recordInBackground(Void... params) {
        Log.d("HEADPHONETest", "RecordAudio doInBackground");
        if (isCancelled()) {
            return null;
        }
        AudioRecord record = findAudioRecord();
        // With no usable recorder the task ends before starting the player, and no buffer is ever
        // published.
        if (record == null) {
            return null;
        }
        // Both buffers are sized from earphone.bufferSize and reused for every read.
        short[] shortBuffer = new short[this.earphone.bufferSize];
        double[] doubleBuffer = new double[this.earphone.bufferSize];
        // A start failure is only logged; the read loop below still runs.
        try {
            this.earphone.player.start();
            record.startRecording();
        } catch (IllegalStateException e) {
            Log.e("HEADPHONETest", e.toString());
        }
        // EarphoneCompletionListener clears toneRunning when playback ends, which ends this loop.
        while (this.earphone.toneRunning && !isCancelled()) {
            int bytesRead = record.read(shortBuffer, 0, this.earphone.bufferSize);
            // Only the samples returned by this read are converted. Dividing by 32767 maps 16383
            // to about 0.5 and -32767 to -1.
            for (int i = 0; i < this.earphone.bufferSize && i < bytesRead; i++) {
                doubleBuffer[i] = ((double) shortBuffer[i]) / 32767.0d;
            }
            // Index 0 is forced to 0, so it cannot win the peak search in checkFrequency, where
            // index 0 would mean 0 Hz.
            doubleBuffer[0] = 0.0d;
            this.earphone.buffer.setWaveData(doubleBuffer);
            publishProgress(new double[][]{doubleBuffer});
        }
        // Stop and release run after every loop exit, cancellation included.
        try {
            record.stop();
            record.release();
            return null;
        } catch (IllegalStateException e2) {
            Log.e("HEADPHONETest", e2.toString());
            return null;
        }
    }

    /**
     * Runs on the UI thread for each published buffer. It finds the index of the largest positive
     * value and converts it to Hz as sampleRate * index * 0.5 / length.
     */
    protected void checkFrequency(double[]... progress) {
        int k = 0;
        // Each stage falls through to the checks of the later stages.
        switch (this.earphone.currentTest) {
            case 0:
                if (this.earphone.item1Passed) {
                    return;
                }
            case 1:
                if (this.earphone.item2Passed) {
                    return;
                }
            case 2:
                if (this.earphone.item3Passed) {
                    return;
                }
            case 3:
                if (this.earphone.item4Passed) {
                    return;
                }
                break;
            default:
                break;
        }
        // max starts at 0, so a buffer with no positive value keeps index 0 and yields 0 Hz.
        double max = 0.0d;
        int index = 0;
        while (k < progress[0].length) {
            if (progress[0][k] > max) {
                max = progress[0][k];
                index = k;
            }
            k++;
        }
        // Example: a rate of 44100 with 4096 values and a peak at index 56 gives 44100*56*0.5/4096
        // = 301.46, which truncates to 301.
        int freq = (int) (((double) this.earphone.sampleRate) * ((double) index) * 0.5d / progress[0].length);
        Log.d("HEADPHONETest", "onProgressUpdate : Frequency=" + Integer.toString(freq));
        // The truncated frequency must match exactly; a near miss leaves the flag unset, and a
        // later buffer in the same stage can still set it.
        switch (this.earphone.currentTest) {
            case 0:
                if (freq == 301) {
                    this.earphone.item1Passed = true;
                    return;
                }
                return;
            case 1:
                if (freq == 2002) {
                    this.earphone.item2Passed = true;
                    return;
                }
                return;
            case 2:
                if (freq == 8010) {
                    this.earphone.item3Passed = true;
                    return;
                }
                return;
            case 3:
                if (freq == 11993) {
                    this.earphone.item4Passed = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return recordInBackground(voids);
    }

    @Override
    protected void onProgressUpdate(double[]... progress) {
        checkFrequency(progress);
    }
}
