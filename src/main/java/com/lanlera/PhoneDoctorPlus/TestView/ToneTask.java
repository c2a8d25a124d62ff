/*
 * Records microphone audio in the background while the speaker test's media plays. On the UI
 * thread it turns the largest value in each published array into a frequency. When that frequency
 * equals the exact value expected for currentTest, the matching flag from passed1 to passed4 is
 * set.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

class ToneTask extends AsyncTask<Void, double[], Void> {
	final TestView_Speaker speaker;

	ToneTask(TestView_Speaker outer) {
		speaker = outer;
	}

	/**
	 * Tries to create an AudioRecord instance
	 * 
	 * @return an initialized AudioRecord instance, or null if none could be created
	 */
	public AudioRecord findAudioRecord() {
		Log.d("SPKTest", "RecordAudio findAudioRecord");

		// Tries each rate in SAMPLE_RATES with 16-bit before 8-bit and mono before stereo, and
		// returns the first recorder that initializes. That is at most four attempts per rate.
		for (int rate : TestView_Speaker.SAMPLE_RATES) {
			for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT }) {
				for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
					try {
						int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							// check if we can instantiate and have a success
							AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig,
									audioFormat, bufferSize);

							if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
								Log.d("findAudioRecord", "frequency:" + Integer.toString(rate));
								// Stored so processSpectrum converts indexes with the rate
								// actually in use.
								speaker.sampleRate = rate;
								return recorder;
							} else {
								// Released before the next combination is tried.
								recorder.release();
								Log.d("findAudioRecord", "!STATE_INITIALIZED:" + Integer.toString(rate) + "," + Integer.toString(audioFormat) + "," + Integer.toString(channelConfig) + "," + Integer.toString(bufferSize));
							}
						} else {
							Log.d("findAudioRecord", "ERROR_BAD_VALUE:" + Integer.toString(rate) + "," + Integer.toString(audioFormat) + "," + Integer.toString(channelConfig));
						}
					} catch (Exception e) {
						Log.e("Stop failed", "findAudioRecord" + e.toString());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loops until toneRunning is cleared or the task is cancelled, then stops and releases the
	 * recorder.
	 */
	protected Void recordInBackground(Void... params) {
		Log.d("SPKTest", "RecordAudio doInBackground");
		if (!isCancelled()) {
			AudioRecord audioRecord = findAudioRecord();

			if (audioRecord != null) {
				// Sized from speaker.bufferSize, not from the recorder's minimum buffer size found
				// above.
				short[] buffer = new short[speaker.bufferSize];
				double[] toTransform = new double[speaker.bufferSize];
				int bufferReadResult;
				try {
					speaker.mediaPlayer.start();
					audioRecord.startRecording();
				} catch (IllegalStateException e) {
					Log.e("Recording failed", e.toString());
				}
				while (speaker.toneRunning && !isCancelled()) {
					bufferReadResult = audioRecord.read(buffer, 0, speaker.bufferSize);

					for (int i = 0; i < speaker.bufferSize && i < bufferReadResult; i++) {
						// Maps 16-bit samples to roughly -1..1, so 16384 becomes about 0.5.
						toTransform[i] = (double) buffer[i] / Short.MAX_VALUE; // signed 16 bit
					}

					// Cleared so that processSpectrum, whose maximum starts at 0, picks index 0
					// only when no value is above zero.
					toTransform[0] = 0;
					speaker.waveTable.setWaveData(toTransform);
					// The same array is published on every pass and refilled by the next read.
					publishProgress(toTransform);
				}
				try {
					audioRecord.stop();
					audioRecord.release();
				} catch (IllegalStateException e) {
					Log.e("Stop failed", e.toString());
				}
			}
		}
		return null;
	}

	protected void processSpectrum(double[]... progress) {
		// each mode also stops once any later tone has been detected
		switch (speaker.currentTest) {
		case 0:
			if (speaker.passed1)
				return;
			// fall through
		case 1:
			if (speaker.passed2)
				return;
			// fall through
		case 2:
			if (speaker.passed3)
				return;
			// fall through
		case 3:
			if (speaker.passed4)
				return;
			break;
		default:
			break;
		}

		double max = 0;
		int index = 0;
		for (int i = 0; i < progress[0].length; i++) {
			if (progress[0][i] > max) {
				max = progress[0][i];
				index = i;
			}
		}
		// The index becomes sampleRate * index / (2 * length), truncated. At 44100 Hz with 1024
		// values, index 14 gives 301.
		int frequency = (int) ((double) speaker.sampleRate * index * 0.5 / progress[0].length);
		Log.d("RecordingProgress", "Frequency:" + Integer.toString(frequency));

		switch (speaker.currentTest) {
		// Only an exact integer match with the expected frequency passes.
		case 0:
			if (frequency == 301) {
				speaker.passed1 = true;
			}
			break;
		case 1:
			if (frequency == 2002) {
				speaker.passed2 = true;
			}
			break;
		case 2:
			if (frequency == 8010) {
				speaker.passed3 = true;
			}
			break;
		case 3:
			if (frequency == 11993) {
				speaker.passed4 = true;
			}
			break;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return recordInBackground(params);
	}

	@Override
	protected void onProgressUpdate(double[]... progress) {
		// Runs on the UI thread for each publishProgress call.
		processSpectrum(progress);
	}
}
